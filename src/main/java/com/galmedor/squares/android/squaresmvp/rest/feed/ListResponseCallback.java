/*
 * Retrofit callback for a paged list of Branch records. A 200 body is stored through
 * ResponseListMapper, with PostGenericErrorAction as the fallback, and failures are reported as
 * HeaderResult events on the default EventBus; the class keeps no state.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.recipient.Branch;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

public final class ListResponseCallback implements Callback<PagedResultWrapper<Branch>> {
    @Override
    public void onFailure(Call<PagedResultWrapper<Branch>> call, Throwable t) {
        // The stack trace of every failure is printed before the failure is classified: connection
        // and unknown-host errors become NoInternet, and all others become GenericError.
        t.printStackTrace();
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            EventBus.getDefault().post(new HeaderResult(ResultCode.NoInternet));
        } else {
            EventBus.getDefault().post(new HeaderResult(ResultCode.GenericError));
        }
    }

    @Override
    public void onResponse(Call<PagedResultWrapper<Branch>> call, Response<PagedResultWrapper<Branch>> response) {
        // Case order does not affect matching, so 500 still reaches ServerError even though it
        // follows default. A 404 posts no event, and any other code, such as 403, posts
        // GenericError.
        switch(response.code()) {
            case 200:
                JsonHelpers.ifNotNullElse(response.body(), ResponseListMapper.INSTANCE, PostGenericErrorAction.INSTANCE);
                break;
            case 404:
                break;
            default:
                EventBus.getDefault().post(new HeaderResult(ResultCode.GenericError));
                break;
            case 500:
                EventBus.getDefault().post(new HeaderResult(ResultCode.ServerError));
        }

    }
}
