/*
 * Handles the reply to the single-entry fetch that FetchFeedEntryTask enqueues. On 200 the body
 * goes to JsonHelpers.ifNotNullElse together with FetchFeedEntryHandler, which writes the Post to
 * Realm, and FetchFeedEntryErrorHandler. Every other outcome posts a non-sticky PageState carrying
 * a ResultCode, and the pending update stays in place.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FetchFeedEntryCallback implements
        Callback<SingleResult<Post>> {

    /**
     * FetchFeedEntrySuccessCallback later reaches this through FetchFeedEntryHandler to read the
     * task's key and pendingId.
     */
    final FetchFeedEntryTask task;

    FetchFeedEntryCallback(FetchFeedEntryTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Call<SingleResult<Post>> call,
                                 Response<SingleResult<Post>> response) {

        // Only exactly 200 is success, so a 201 or 404 ends in the GenericError branch.
        if (response.code() == 200) {

            JsonHelpers.ifNotNullElse(response.body(), new FetchFeedEntryHandler(this), FetchFeedEntryErrorHandler.INSTANCE);

        } else if (response.code() == 500) {

            // 500 posts ServerError and any other value GenericError. The pending update is kept.
            EventBus.getDefault().post(new PageState(false, ResultCode.ServerError, (byte) 0));
        } else {
            EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }

    @Override
    public final void onFailure(Call<SingleResult<Post>> call, Throwable t) {

        // Refused connections and unknown hosts report NoInternet, and every other throwable
        // reports GenericError.
        if (t instanceof ConnectException || t instanceof UnknownHostException) {

            t.printStackTrace();
            EventBus.getDefault().post(new PageState(false, ResultCode.NoInternet, (byte) 0));

        } else {

            EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }
}
