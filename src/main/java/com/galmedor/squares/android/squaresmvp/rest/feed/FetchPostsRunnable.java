/*
 * Background job behind SquarePostClient.fetchSquaresPosts that either requests a square's post
 * list or answers from the last pull. A request posts InProgress first, then enqueues the call
 * with FetchPostsCallback, which reads squareId and refresh back from this object.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

final class FetchPostsRunnable implements Runnable {
  final int squareId;
  final boolean refresh;
  final SquarePostClient client;

  FetchPostsRunnable(SquarePostClient squarePostClient, int squareId, boolean refresh) {
    this.client = squarePostClient;
    this.squareId = squareId;
    this.refresh = refresh;
  }

  @Override
  public final void run() {
    Date lastPull = SquaresPreferences.instance.getLastSquaresPostPullDate(squareId);
    // Worked case: with refresh false, a pull stored 49,999 ms ago skips the request. At 50,000
    // ms, or with no stored date, the request is sent.
    Date nowDate = new Date();
    // Posts pulled less than 50 seconds ago are reported as current without a new request, unless refreshed
    if (refresh || lastPull == null || (nowDate.getTime() - lastPull.getTime() >= 50000L)) {
      EventBus.getDefault().post(new OptionalResult(squareId, ResultCode.InProgress, false));
      // The company id argument is filled from the stored user info's userId.
      int companyId = SquaresPreferences.instance.getUserInfo().userId;
      client.api.fetchSquaresPosts(companyId, squareId).enqueue(new FetchPostsCallback(this));
    } else {
      EventBus.getDefault().postSticky(new OptionalResult(squareId, ResultCode.Success, false));
    }
  }
}
