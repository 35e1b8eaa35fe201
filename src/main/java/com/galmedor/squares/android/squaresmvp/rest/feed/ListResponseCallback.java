package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.recipient.Branch;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import e.b_2;
import e.d_2;
import e.l;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.c_2;

/**
 * List replies report problems as HeaderResult, unlike the PageState used by the user and item
 * callbacks.
 */
public final class ListResponseCallback implements d_2<PagedResultWrapper<Branch>> {
    @Override
    public void a(b_2<PagedResultWrapper<Branch>> call, Throwable t) {
        t.printStackTrace();
        // A refused connection or unknown host means NoInternet.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            c_2.a().c(new HeaderResult(ResultCode.NoInternet));
        } else {
            c_2.a().c(new HeaderResult(ResultCode.GenericError));
        }
    }

    @Override
    public void a(b_2<PagedResultWrapper<Branch>> call, l<PagedResultWrapper<Branch>> response) {
        switch(response.a()) {
            case 200:
                JsonHelpers.ifNotNullElse(response.c(), ResponseListMapper.INSTANCE, PostGenericErrorAction.INSTANCE);
                break;
            // A 404 reports nothing and stores nothing.
            case 404:
                break;
            default:
                c_2.a().c(new HeaderResult(ResultCode.GenericError));
                break;
            // Case order does not matter here. Default only takes values without a case of their
            // own, and 500 gets ServerError.
            case 500:
                c_2.a().c(new HeaderResult(ResultCode.ServerError));
        }

    }
}
