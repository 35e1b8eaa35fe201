package com.galmedor.squares.android.squaresmvp.rest.feed;

import b.c.a.a_2;
import b.c.b.h;
import b.k;

import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.c_2;

/**
 * Reports GenericError as a HeaderResult, matching the list callbacks rather than PageState.
 */
final class PostBatchGenericErrorAction extends h implements a_2 {
    public static final PostBatchGenericErrorAction INSTANCE = new PostBatchGenericErrorAction();

    PostBatchGenericErrorAction() {
        super(0);
    }

    @Override
    public final Object a() {
        c_2.a().c(new HeaderResult(ResultCode.GenericError));
        return k.a;
    }
}
