/*
 * Retrofit callback for a paged list of Custom items. A 200 response hands its body on, and every
 * other outcome becomes a HeaderResult posted on the default EventBus. The HTTP status picks the
 * result: 500 gives ServerError, 404 posts nothing, and any other status gives GenericError.
 * Transport failures give NoInternet for connection or name-resolution errors, and GenericError
 * otherwise.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.recipient.Custom;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

public final class FeedResponseCallback implements Callback<PagedResultWrapper<Custom>> {

    @Override
    public final void onResponse(Call<PagedResultWrapper<Custom>> call, Response<PagedResultWrapper<Custom>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        switch (response.code()) {
            case 200: {
                // ifNotNullElse gets two actions: ListBodyMapper, which takes one argument, for
                // the body, and the no-argument PostBatchGenericErrorAction as the alternative
                // when the body is null.
                JsonHelpers.ifNotNullElse(response.body(), ListBodyMapper.INSTANCE, PostBatchGenericErrorAction.INSTANCE);
                break;
            }
            case 500: {
                EventBus.getDefault().post(new HeaderResult(ResultCode.ServerError));
            }
            // The 500 case has no break, so it runs into this one after posting ServerError and
            // never reaches default. A 404 on its own posts nothing.
            case 404: {
                break;
            }
            default: {
                EventBus.getDefault().post(new HeaderResult(ResultCode.GenericError));
            }
        }
    }

    @Override
    public final void onFailure(Call<PagedResultWrapper<Custom>> call, Throwable th) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(th, "t");
        th.printStackTrace();
        // These two exceptions mean the host could not be connected to or its name could not be
        // resolved, so the result is reported as NoInternet rather than GenericError.
        if ((th instanceof ConnectException) || (th instanceof UnknownHostException)) {
            EventBus.getDefault().post(new HeaderResult(ResultCode.NoInternet));
        } else {
            EventBus.getDefault().post(new HeaderResult(ResultCode.GenericError));
        }
    }
}
