/*
 * Callback handed to the confirm dialog that CancelPostHandler shows. It finishes the handler's
 * FeedDetailActivity, then clears the stored edited feed entry draft, and returns Unit as
 * Function0 requires.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

final class CancelPostDismissAction extends Lambda implements Function0 {
    final CancelPostHandler handler;

    CancelPostDismissAction(CancelPostHandler handler) {
        super(0);
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        this.handler.feedActivity.finish();
        SquaresPreferences.clearEditedFeedEntryDraft();
        return Unit.INSTANCE;
    }
}
