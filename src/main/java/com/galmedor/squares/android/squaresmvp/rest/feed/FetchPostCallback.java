/*
 * Handles the answer to a single-post fetch that FetchPostRunnable started. A 200 body is passed
 * to FetchPostSuccessFunction, which saves it asynchronously and reports Success later. Every
 * other outcome at once posts a sticky OptionalResult with the runnable's post id, a result code
 * chosen by status or exception, and false as the third argument.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FetchPostCallback implements Callback<SingleResult<AnnouncementRealm>> {
  final FetchPostRunnable runnable;

  FetchPostCallback(FetchPostRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onResponse(Call<SingleResult<AnnouncementRealm>> call, Response<SingleResult<AnnouncementRealm>> response) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(response, "response");
    // Codes other than 200, 404 and 500 report GenericError.
    switch (response.code()) {
      case 200:
        // A new success function is built for each response, because it needs this callback to
        // reach the runnable's post and square ids. A null body falls to FetchPostErrorFunction,
        // whose event carries no post id.
        JsonHelpers.ifNotNullElse(response.body(), new FetchPostSuccessFunction(this), FetchPostErrorFunction.INSTANCE);
        break;
      case 404:
        EventBus.getDefault().postSticky(new OptionalResult(runnable.postId, ResultCode.NotFound, false));
        break;
      case 500:
        EventBus.getDefault().postSticky(new OptionalResult(runnable.postId, ResultCode.ServerError, false));
        break;
      default:
        EventBus.getDefault().postSticky(new OptionalResult(runnable.postId, ResultCode.GenericError, false));
        break;
    }
  }

  @Override
  public void onFailure(Call<SingleResult<AnnouncementRealm>> call, Throwable t) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(t, "t");
    if (t instanceof ConnectException || t instanceof UnknownHostException) {
      t.printStackTrace();
      // ConnectException and UnknownHostException map to NoInternet; any other throwable, a
      // timeout included, maps to GenericError.
      EventBus.getDefault().postSticky(new OptionalResult(runnable.postId, ResultCode.NoInternet, false));
    } else {
      EventBus.getDefault().postSticky(new OptionalResult(runnable.postId, ResultCode.GenericError, false));
    }
  }
}
