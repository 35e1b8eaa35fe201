/*
 * Retrofit callback for a paged list of categories. A 200 body goes to UserBodyMapper, which
 * stores it and then reloads the feed under the default filter. Failures and other status codes
 * post PageState events on the default EventBus. The feed repository is held only so the success
 * step can reach it.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

public final class UserResponseCallback implements Callback<PagedResultWrapper<Category>> {

    final FeedRepository feedRepository;

    public UserResponseCallback(FeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    @Override
    public void onFailure(Call<PagedResultWrapper<Category>> call, Throwable t) {
        // Only connection and unknown-host failures print a stack trace and report NoInternet;
        // every other throwable reports GenericError without printing.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            t.printStackTrace();
            EventBus.getDefault().post(new PageState(false, ResultCode.NoInternet, (byte) 0));
        } else {
            EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }

    @Override
    public void onResponse(Call<PagedResultWrapper<Category>> call, Response<PagedResultWrapper<Category>> response) {
        // For example, a 404 or 401 takes the final branch and posts GenericError, while only 500
        // gets ServerError.
        if (response.code() == 200) {
            JsonHelpers.ifNotNullElse(response.body(), new UserBodyMapper(this), PostUserFailureAction.INSTANCE);
        } else if(response.code() == 500) {
            EventBus.getDefault().post(new PageState(false, ResultCode.ServerError, (byte) 0));
        } else {
            EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }
}
