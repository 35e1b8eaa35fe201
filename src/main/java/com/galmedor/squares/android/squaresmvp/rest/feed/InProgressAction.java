package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import b.c.a.a_2;
import b.c.b.h;
import b.k;
import org.greenrobot.eventbus.c_2;

/**
 * Runs when no upper date bound is set, so the page state is not flagged as loading older entries.
 */
final class InProgressAction extends h implements a_2 {
    public static final InProgressAction INSTANCE = new InProgressAction();

    InProgressAction() {
        super(0);
    }

    @Override
    public final Object a() {
        c_2.a().d(new PageState(false, ResultCode.InProgress, false));
        return k.a;
    }
}
