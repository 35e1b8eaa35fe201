/*
 * Fallback passed to JsonHelpers.ifNotNullElse by ListResponseCallback. When invoked, it posts a
 * GenericError HeaderResult on the default EventBus and returns Unit, since Function0 must yield a
 * value.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.galmedor.squares.android.squaresmvp.b.HeaderResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.EventBus;

final class PostGenericErrorAction extends Lambda implements Function0 {
    public static final PostGenericErrorAction INSTANCE = new PostGenericErrorAction();

    PostGenericErrorAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        EventBus.getDefault().post(new HeaderResult(ResultCode.GenericError));
        return Unit.INSTANCE;
    }
}
