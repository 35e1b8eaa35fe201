/*
 * Handles the answer to a square's post-list request that FetchPostsRunnable started. A 200 body
 * goes to FetchPostsSuccessFunction, which records the pull time and stores the posts. Other
 * outcomes post a sticky OptionalResult for the square id that carries the runnable's refresh
 * flag.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FetchPostsCallback implements Callback<PagedResultWrapper<AnnouncementRealm>> {
  final FetchPostsRunnable runnable;

  FetchPostsCallback(FetchPostsRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onResponse(Call<PagedResultWrapper<AnnouncementRealm>> call, Response<PagedResultWrapper<AnnouncementRealm>> response) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(response, "response");
    switch (response.code()) {
      case 200:
        // A null body falls to FetchPostsErrorFunction, whose event carries no square id.
        JsonHelpers.ifNotNullElse(response.body(), new FetchPostsSuccessFunction(this), FetchPostsErrorFunction.INSTANCE);
        break;
      case 404:
        // A 404 logs the user out and posts no result event.
        SquaresUtils.INSTANCE.logout();
        break;
      default:
        // Every code other than 200 and 404, including the other 4xx codes, is reported as
        // ServerError.
        EventBus.getDefault().postSticky(new OptionalResult(runnable.squareId, ResultCode.ServerError, runnable.refresh));
        break;
    }
  }

  @Override
  public void onFailure(Call<PagedResultWrapper<AnnouncementRealm>> call, Throwable t) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(t, "t");
    // Connection and unknown-host failures report NoInternet; anything else reports GenericError.
    if (t instanceof ConnectException || t instanceof UnknownHostException) {
      t.printStackTrace();
      EventBus.getDefault().postSticky(new OptionalResult(runnable.squareId, ResultCode.NoInternet, runnable.refresh));
    } else {
      EventBus.getDefault().postSticky(new OptionalResult(runnable.squareId, ResultCode.GenericError, runnable.refresh));
    }
  }
}
