package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.NullUtils;
import com.galmedor.squares.android.squaresmvp.events.FetchFeedEntryEvent;
import com.galmedor.squares.android.squaresmvp.events.status.HttpCallError;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the result of a single-entry request into FetchFeedEntryEvent posts, each built with false
 * and byte 0.
 */
public final class FetchFeedEntryCallback implements
        Callback<ApiResponse<Post>> {

    final FetchFeedEntryTask task;

    FetchFeedEntryCallback(FetchFeedEntryTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Call<ApiResponse<Post>> call,
                                 Response<ApiResponse<Post>> response) {

        // Only 200 goes on to storage. A null body is sent to FetchFeedEntryErrorHandler instead
        // of FetchFeedEntryHandler.
        if (response.a() == 200) {

            NullUtils.ifNotNull(response.c(), new FetchFeedEntryHandler(this), FetchFeedEntryErrorHandler.INSTANCE);

        } else if (response.a() == 500) {

            // 500 posts ServerError. Any other value posts nothing, and the pending update is
            // kept.
            EventBus.getDefault().c(new FetchFeedEntryEvent(false, HttpCallError.ServerError, (byte) 0));
        }
    }

    @Override
    public final void onFailure(Call<ApiResponse<Post>> call, Throwable t) {

        // A refused connection or an unknown host counts as NoInternet. Every other failure is
        // GenericError.
        if (t instanceof ConnectException || t instanceof UnknownHostException) {

            t.printStackTrace();
            EventBus.getDefault().c(new FetchFeedEntryEvent(false, HttpCallError.NoInternet, (byte) 0));

        } else {

            EventBus.getDefault().c(new FetchFeedEntryEvent(false, HttpCallError.GenericError, (byte) 0));
        }
    }
}
