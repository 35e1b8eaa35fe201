package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Category;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import e.b_2;
import e.d_2;
import e.l;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.c_2;

/**
 * Handles a single Category reply. The type and id pick the pending update to clear and the filter
 * to reload.
 */
public final class ItemResponseCallback implements d_2<SingleResult<Category>> {

    final FeedRepository feedRepository;
    final String type;
    final int id;

    public ItemResponseCallback(FeedRepository feedRepository, String type, int id) {
        this.feedRepository = feedRepository;
        this.type = type;
        this.id = id;
    }

    @Override
    public void a(b_2<SingleResult<Category>> call, Throwable t) {
        // Refused connections and unknown hosts report NoInternet; anything else reports
        // GenericError.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            t.printStackTrace();
            c_2.a().c(new PageState(false, ResultCode.NoInternet, (byte) 0));
        } else {
            c_2.a().c(new PageState(false, ResultCode.GenericError, (byte) 0));
        }
    }

    @Override
    public void a(b_2<SingleResult<Category>> call, l<SingleResult<Category>> response) {
        if (response.a() == 200) {
            // A null body falls to PostItemFailureAction, which reports GenericError.
            JsonHelpers.ifNotNullElse(response.c(), new ItemBodyMapper(this), PostItemFailureAction.INSTANCE);
        } else if(response.a() == 500) {
            c_2.a().c(new PageState(false, ResultCode.ServerError, (byte) 0));
        }
    }
}
