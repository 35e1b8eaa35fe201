/*
 * Retrofit callback for fetching one category. A 200 body is handed to ItemBodyMapper for storage,
 * while network errors and other status codes are reported as PageState events on the default
 * EventBus. The feed repository, type and id are kept so that, after the save, the pending update
 * can be cleared and the feed reloaded for this category.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

public final class ItemResponseCallback implements Callback<SingleResult<Category>> {

    final FeedRepository feedRepository;
    final String type;
    final int id;

    public ItemResponseCallback(FeedRepository feedRepository, String type, int id) {
        this.feedRepository = feedRepository;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onFailure(Call<SingleResult<Category>> call, Throwable t) {
        // Refused connections and unresolvable hosts print their stack trace and map to
        // NoInternet; any other throwable maps to GenericError without printing.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            t.printStackTrace();
            EventBus.getDefault().post(new PageState(false, ResultCode.NoInternet, (byte) 0));
        } else {
            EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }

    @Override
    public void onResponse(Call<SingleResult<Category>> call, Response<SingleResult<Category>> response) {
        // Only an exact 200 takes the save path, with PostItemFailureAction as the fallback for
        // ifNotNullElse; for example a 201 or 204 falls through to GenericError, and only 500 gets
        // ServerError.
        if (response.code() == 200) {
            JsonHelpers.ifNotNullElse(response.body(), new ItemBodyMapper(this), PostItemFailureAction.INSTANCE);
        } else if(response.code() == 500) {
            EventBus.getDefault().post(new PageState(false, ResultCode.ServerError, (byte) 0));
        } else {
            EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }
}
