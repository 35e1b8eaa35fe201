/*
 * Alternative given with UpdateFeedEntryHandler to JsonHelpers.ifNotNullElse for a 200 or 201
 * update reply. It posts a sticky GenericError StatusResult, which EventBus keeps for subscribers
 * that register later, and it saves no draft.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.StatusResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class UpdateFeedEntryErrorHandler extends Lambda<Unit> implements Function0<Unit> {

    final public static UpdateFeedEntryErrorHandler INSTANCE = new UpdateFeedEntryErrorHandler();

    UpdateFeedEntryErrorHandler() {
        super(0);
    }

    @Override
    public Unit invoke() {

        EventBus.getDefault().postSticky(new StatusResult(ResultCode.GenericError));

        return Unit.INSTANCE;
    }
}
