/*
 * Fallback handed by UserResponseCallback to JsonHelpers.ifNotNullElse. Invoking it posts the same
 * GenericError PageState that the callback uses for unexpected status codes, and it returns Unit.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import org.greenrobot.eventbus.EventBus;

final class PostUserFailureAction extends Lambda implements Function0 {
    public static final PostUserFailureAction INSTANCE = new PostUserFailureAction();

    PostUserFailureAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));
        return Unit.INSTANCE;
    }
}
