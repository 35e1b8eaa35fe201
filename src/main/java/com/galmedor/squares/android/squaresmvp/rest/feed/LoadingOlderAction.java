/*
 * One-argument action that receives the non-null dateTo from FeedSyncTask and posts a non-sticky
 * LoadingOlder PageState with its first flag true. The Date is checked for null but otherwise
 * unused.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;

final class LoadingOlderAction extends Lambda implements Function1 {
    public static final LoadingOlderAction INSTANCE = new LoadingOlderAction();

    LoadingOlderAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The null check throws if the action is called with a null Date.
        Intrinsics.checkParameterIsNotNull((Date) obj, "it");
        EventBus.getDefault().post(new PageState(true, ResultCode.LoadingOlder, false));
        return Unit.INSTANCE;
    }
}
