/*
 * Kotlin Function0 that uploadPost passes to JsonHelpers.ifNotNullElse as the alternative to
 * SaveFeedBodyFunction for a successful create response. It posts a non-sticky RetryResult
 * GenericError and returns Unit.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.RetryResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class PostErrorAction extends Lambda implements Function0 {

    public static final PostErrorAction INSTANCE = new PostErrorAction();

    PostErrorAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        EventBus.getDefault().post(new RetryResult(ResultCode.GenericError));
        return Unit.INSTANCE;
    }
}
