/*
 * Zero-argument Kotlin function that posts a HeaderResult with GenericError to the default
 * EventBus. It returns Unit because Function0 must return a value, so it can serve as a fallback
 * action.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.EventBus;

final class PostBatchGenericErrorAction extends Lambda implements Function0 {
    public static final PostBatchGenericErrorAction INSTANCE = new PostBatchGenericErrorAction();

    PostBatchGenericErrorAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        EventBus.getDefault().post(new HeaderResult(ResultCode.GenericError));
        return Unit.INSTANCE;
    }
}
