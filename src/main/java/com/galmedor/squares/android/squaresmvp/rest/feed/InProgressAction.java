/*
 * Posts a sticky InProgress PageState with both flags false, so a subscriber that registers later
 * still sees that a load is running. FeedSyncTask uses it when no dateTo bound is set.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

final class InProgressAction extends Lambda implements Function0 {
    public static final InProgressAction INSTANCE = new InProgressAction();

    InProgressAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        EventBus.getDefault().postSticky(new PageState(false, ResultCode.InProgress, false));
        return Unit.INSTANCE;
    }
}
