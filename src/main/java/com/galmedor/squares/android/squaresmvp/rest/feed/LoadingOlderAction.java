package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import b.c.a.b_2;
import b.c.b.g;
import b.c.b.h;
import b.k;
import org.greenrobot.eventbus.c_2;

import java.util.Date;

/**
 * Runs only when an upper date bound is set, meaning older entries are being fetched. The date
 * must be non-null and is not otherwise read.
 */
final class LoadingOlderAction extends h implements b_2 {
    public static final LoadingOlderAction INSTANCE = new LoadingOlderAction();

    LoadingOlderAction() {
        super(1);
    }

    @Override
    public final Object a(Object obj) {
        g.b((Date) obj, "it");
        c_2.a().c(new PageState(true, ResultCode.LoadingOlder, false));
        return k.a;
    }
}
