package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import b.c.a.a_2;
import b.c.b.h;
import b.k;
import org.greenrobot.eventbus.c_2;

/**
 * Fallback for a 200 response with no body. It reports a generic error, not flagged as an
 * older-page load.
 */
final class GenericErrorAction extends h implements a_2 {
    public static final GenericErrorAction INSTANCE = new GenericErrorAction();

    GenericErrorAction() {
        super(0);
    }

    @Override
    public final Object a() {
        c_2.a().c(new PageState(false, ResultCode.GenericError, false));
        return k.a;
    }
}
