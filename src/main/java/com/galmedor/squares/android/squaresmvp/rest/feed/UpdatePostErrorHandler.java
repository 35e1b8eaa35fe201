/*
 * Alternative that UpdateFeedEntryTask hands to JsonHelpers.ifNotNullElse with the update call
 * read back from the repository. It posts GenericError with post rather than postSticky, so only
 * subscribers registered at that moment receive it.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.StatusResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class UpdatePostErrorHandler extends Lambda<Unit> implements Function0<Unit> {

    final public static UpdatePostErrorHandler INSTANCE = new UpdatePostErrorHandler();

    UpdatePostErrorHandler() {
        super(0);
    }

    @Override
    public Unit invoke() {

        EventBus.getDefault().post(new StatusResult(ResultCode.GenericError));

        return Unit.INSTANCE;
    }
}
