package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import e.b_2;
import e.d_2;
import e.l;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.c_2;

/**
 * Handles the paged Category reply. Every outcome it reports is a PageState with false and a zero
 * byte.
 */
public final class UserResponseCallback implements d_2<PagedResultWrapper<Category>> {

    final FeedRepository feedRepository;

    public UserResponseCallback(FeedRepository feedRepository) {
        this.feedRepository = feedRepository;
    }

    @Override
    public void a(b_2<PagedResultWrapper<Category>> call, Throwable t) {
        // Connection and host-lookup failures print their trace and report NoInternet; other
        // failures report GenericError.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            t.printStackTrace();
            c_2.a().c(new PageState(false, ResultCode.NoInternet, (byte) 0));
        } else {
            c_2.a().c(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }

    @Override
    public void a(b_2<PagedResultWrapper<Category>> call, l<PagedResultWrapper<Category>> response) {
        if (response.a() == 200) {
            // A fresh UserBodyMapper per reply lets the follow-up step reach this feedRepository.
            JsonHelpers.ifNotNullElse(response.c(), new UserBodyMapper(this), PostUserFailureAction.INSTANCE);
        } else if(response.a() == 500) {
            c_2.a().c(new PageState(false, ResultCode.ServerError, (byte) 0));
        }
    }
}
