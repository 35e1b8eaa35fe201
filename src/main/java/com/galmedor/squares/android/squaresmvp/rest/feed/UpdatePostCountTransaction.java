/*
 * Success handler for the post-list insert. It counts the square's stored posts and posts a
 * non-sticky Success OptionalResult when there is at least one, then releases the Realm reference
 * that FetchPostsSuccessFunction acquired.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

final class UpdatePostCountTransaction implements Realm.Transaction.OnSuccess {
  final FetchPostsSuccessFunction successFunction;
  final Realm realm;
  final PagedResultWrapper body;

  UpdatePostCountTransaction(FetchPostsSuccessFunction successFunction,
                             Realm realm, PagedResultWrapper body) {
    this.successFunction = successFunction;
    this.realm = realm;
    this.body = body;

  }

  @Override
  public final void onSuccess() {
    // Uses the Realm instance captured when the insert started, counting rows whose
    // companySquareId matches the runnable's squareId.
    long postCount = realm.where(AnnouncementRealm.class).equalTo("companySquareId", successFunction.callback.runnable.squareId).count();
    int bodyCount = 0;
    PagedList page = body.page;
    if (page != null) {
      List items = page.items;
      if (items != null) {
        bodyCount = items.size();
      }
    }

    // Falls back to the downloaded item count when nothing matched locally
    long resultCount = postCount <= 0L && bodyCount > 0 ? bodyCount : postCount;
    // Worked cases: 3 stored and 5 downloaded gives 3 and Success. 0 stored and 5 downloaded gives
    // 5 and Success. 0 stored and 0 downloaded posts no event.
    if (resultCount > 0L) {
      EventBus.getDefault().post(new OptionalResult(successFunction.callback.runnable.squareId, ResultCode.Success, false));
    }
    // The release runs whether or not an event was posted.
    RealmManager.release();
  }
}
