/*
 * Handles the server's answer to a new-post upload that CreatePostRunnable started. Every outcome
 * first posts a plain PostCreateFinished CountResult and then a sticky CountResult carrying the
 * outcome. On success the response body goes to CreatePostSuccessFunction. On any failure except a
 * user cancel, the post's fields are saved as a create draft that retryCreateSquarePost can
 * resend. The post's fields are read through retryFunction.runnable, and the client's upload call
 * is cleared when the request ends.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.CountResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.content.EventDraft;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CreatePostCallback implements Callback<SingleResult<AnnouncementRealm>> {
  final CreatePostRetryFunction retryFunction;

  CreatePostCallback(CreatePostRetryFunction retryFunction) {
    this.retryFunction = retryFunction;
  }

  @Override
  public void onResponse(Call<SingleResult<AnnouncementRealm>> call,
                         Response<SingleResult<AnnouncementRealm>> response) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(response, "response");
    // Posted non-sticky before the outcome event, for every status code.
    EventBus.getDefault().post(new CountResult(ResultCode.PostCreateFinished));
    switch (response.code()) {
      case 200:
      case 201:
        // 201 is handled like 200. A null body goes to CreatePostErrorFunction, which posts
        // GenericError.
        JsonHelpers.ifNotNullElse(response.body(), CreatePostSuccessFunction.INSTANCE, CreatePostErrorFunction.INSTANCE);
        break;
      case 400:
        EventDraft draft3 = null;

        // Without media items no draft is built, so saveSquarePostDraft receives null. The 0 in
        // the fourth position is where the update path puts the post id, which a new post does not
        // have yet.
        if (retryFunction.runnable.items != null) {
          EventDraft created = new EventDraft(
                  retryFunction.runnable.count,
                  retryFunction.runnable.published,
                  retryFunction.runnable.publishedAt,
                  0,
                  retryFunction.runnable.items,
                  retryFunction.runnable.title,
                  retryFunction.runnable.content);
          draft3 = created;
        }

        SquaresPreferences.instance.saveSquarePostDraft(draft3);

        EventBus.getDefault().postSticky(new CountResult(ResultCode.ServerError));
        break;
      // 500 takes the same steps as 400 and also reports ServerError.
      case 500:
        EventDraft draft2 = null;

        if (retryFunction.runnable.items != null) {
          EventDraft created = new EventDraft(
                  retryFunction.runnable.count,
                  retryFunction.runnable.published,
                  retryFunction.runnable.publishedAt,
                  0,
                  retryFunction.runnable.items,
                  retryFunction.runnable.title,
                  retryFunction.runnable.content);
          draft2 = created;
        }

        SquaresPreferences.instance.saveSquarePostDraft(draft2);

        EventBus.getDefault().postSticky(new CountResult(ResultCode.ServerError));
        break;
      // Any other code, for example 403, saves the draft the same way but reports GenericError.
      default:
        EventDraft draft1 = null;

        if (retryFunction.runnable.items != null) {
          EventDraft created = new EventDraft(
                  retryFunction.runnable.count,
                  retryFunction.runnable.published,
                  retryFunction.runnable.publishedAt,
                  0,
                  retryFunction.runnable.items,
                  retryFunction.runnable.title,
                  retryFunction.runnable.content);
          draft1 = created;
        }
        SquaresPreferences.instance.saveSquarePostDraft(draft1);
        EventBus.getDefault().postSticky(new CountResult(ResultCode.GenericError));
        break;
    }
    // Once the call is cleared, cancelUpload does nothing and onProgress reports OffsetResult
    // instead of CountResult.
    retryFunction.runnable.client.setUploadCall(null);
  }

  @Override
  public void onFailure(Call<SingleResult<AnnouncementRealm>> call, Throwable t) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(t, "t");
    EventBus.getDefault().post(new CountResult(ResultCode.PostCreateFinished));
    // A call cancelled through cancelUpload lands here. It saves no draft and reports only
    // UserCanceled.
    if (call.isCanceled()) {
      EventBus.getDefault().postSticky(new CountResult(ResultCode.UserCanceled));
    } else {
      EventDraft draft = null;

      if (retryFunction.runnable.items != null) {
        EventDraft created = new EventDraft(
                retryFunction.runnable.count,
                retryFunction.runnable.published,
                retryFunction.runnable.publishedAt,
                0,
                retryFunction.runnable.items,
                retryFunction.runnable.title,
                retryFunction.runnable.content);
        draft = created;
      }

      SquaresPreferences.instance.saveSquarePostDraft(draft);

      // Only connection and unknown-host failures count as NoInternet. A socket timeout and every
      // other throwable report GenericError.
      if (t instanceof ConnectException || t instanceof UnknownHostException) {
        t.printStackTrace();
        EventBus.getDefault().postSticky(new CountResult(ResultCode.NoInternet));
      } else {
        EventBus.getDefault().postSticky(new CountResult(ResultCode.GenericError));
      }

      retryFunction.runnable.client.setUploadCall(null);
    }
  }
}
