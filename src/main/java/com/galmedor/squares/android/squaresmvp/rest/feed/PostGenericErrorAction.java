package com.galmedor.squares.android.squaresmvp.rest.feed;

import b.c.a.a_2;
import b.c.b.h;
import b.k;

import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.c_2;

/**
 * Null-body branch for a 200 list reply; reports GenericError as a HeaderResult.
 */
final class PostGenericErrorAction extends h implements a_2 {
    public static final PostGenericErrorAction INSTANCE = new PostGenericErrorAction();

    PostGenericErrorAction() {
        super(0);
    }

    @Override
    public final Object a() {
        c_2.a().c(new HeaderResult(ResultCode.GenericError));
        return k.a;
    }
}
