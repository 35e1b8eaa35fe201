/*
 * Alternative passed with FetchFeedEntryHandler to JsonHelpers.ifNotNullElse for a 200 fetch
 * reply. It posts a non-sticky GenericError PageState and leaves the pending update untouched. It
 * holds no state, so one shared instance serves every call.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class FetchFeedEntryErrorHandler extends Lambda<Unit> implements Function0<Unit> {

    final public static FetchFeedEntryErrorHandler INSTANCE = new FetchFeedEntryErrorHandler();

    FetchFeedEntryErrorHandler() {
        super(0);
    }

    @Override
    public Unit invoke() {

        EventBus.getDefault().post(new PageState(false, ResultCode.GenericError, (byte) 0));

        return Unit.INSTANCE;
    }
}
