/*
 * Posts a non-sticky GenericError PageState with both flags false and returns Unit. It is the
 * no-argument fallback FeedSyncTask uses when a 200 response has a null body.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

final class GenericErrorAction extends Lambda implements Function0 {
    public static final GenericErrorAction INSTANCE = new GenericErrorAction();

    GenericErrorAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, false));
        return Unit.INSTANCE;
    }
}
