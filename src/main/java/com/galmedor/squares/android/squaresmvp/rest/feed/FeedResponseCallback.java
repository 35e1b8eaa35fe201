package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.recipient.Custom;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import b.c.b.g;
import e.l;
import org.greenrobot.eventbus.c_2;

import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Handles the paged response for Custom items and reports the outcome as a HeaderResult event.
 */
public final class FeedResponseCallback implements e.d_2<PagedResultWrapper<Custom>> {

    @Override
    public final void a(e.b_2<PagedResultWrapper<Custom>> call, l<PagedResultWrapper<Custom>> response) {
        g.b(call, "call");
        g.b(response, "response");
        switch (response.a()) {
            case 200: {
                JsonHelpers.ifNotNullElse(response.c(), ListBodyMapper.INSTANCE, PostBatchGenericErrorAction.INSTANCE);
                break;
            }
            // A 500 posts a server error and then falls through into the 404 case's break, so only
            // one event is posted.
            case 500: {
                c_2.a().c(new HeaderResult(ResultCode.ServerError));
            }
            // A 404 posts no event at all.
            case 404: {
                break;
            }
            default: {
                c_2.a().c(new HeaderResult(ResultCode.GenericError));
            }
        }
    }

    @Override
    public final void a(e.b_2<PagedResultWrapper<Custom>> call, Throwable th) {
        g.b(call, "call");
        g.b(th, "t");
        th.printStackTrace();
        // A refused connection or a failed host lookup counts as no internet. Every other failure
        // is a generic error.
        if ((th instanceof ConnectException) || (th instanceof UnknownHostException)) {
            c_2.a().c(new HeaderResult(ResultCode.NoInternet));
        } else {
            c_2.a().c(new HeaderResult(ResultCode.GenericError));
        }
    }
}
