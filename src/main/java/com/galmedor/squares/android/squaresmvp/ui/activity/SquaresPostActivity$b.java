/*
 * Handles the saved-draft branch of SquaresPostActivity.onBackRequested. It shows a confirmation
 * dialog titled with R.string.deleted_feed_post_title, with the FEED_MOBILE_POST_CANCEL_RETRY
 * system message and OK and Cancel buttons. OK runs SquaresPostActivity$b$1, which closes the
 * screen.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.content.EventDraft;

import kotlin.jvm.functions.Function0;

import tech.storm.squares.R;

final class SquaresPostActivity$b extends Lambda implements Function1
{
    /**
     * The activity that supplies the dialog's host and strings; SquaresPostActivity$b$1 reaches it
     * through this field.
     */
    final SquaresPostActivity activity;

    SquaresPostActivity$b(final SquaresPostActivity squaresPostActivity) {
        super(1);
        this.activity = squaresPostActivity;
    }
    
    @Override
    public final Object invoke(final Object draft) {
        // The argument is cast to EventDraft and rejected if null, so any other type fails at the
        // cast; beyond this check the draft is not read.
        Intrinsics.checkParameterIsNotNull((EventDraft)draft, "it");
        SquaresPostActivity activity = this.activity;
        String title = this.activity.getString(R.string.deleted_feed_post_title);
        Intrinsics.checkExpressionValueIsNotNull((Object)title, "getString(R.string.deleted_feed_post_title)");
        SquaresUtils.showConfirmDialog(activity, title, SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_CANCEL_RETRY", R.string.feed_mobile_post_cancel_retry), activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), (Function0)new SquaresPostActivity$b$1(this));
        return Unit.INSTANCE;
    }
}
