package com.galmedor.squares.android.squaresmvp.rest.feed;

import b.c.a.a_2;
import b.c.b.h;
import b.k;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.c_2;

/**
 * Null-body branch for a 200 item reply. Reports GenericError, and the pending update is left in
 * place.
 */
final class PostItemFailureAction extends h implements a_2 {
    public static final PostItemFailureAction INSTANCE = new PostItemFailureAction();

    PostItemFailureAction() {
        super(0);
    }

    @Override
    public final Object a() {
        c_2.a().c(new PageState(false, ResultCode.GenericError, (byte) 0));
        return k.a;
    }
}
