/*
 * Receives the saved ArticleDraft when the feed detail screen is being left and answers with a
 * confirm dialog. Its title is deleted_feed_post_title and its text is the
 * FEED_MOBILE_POST_CANCEL_RETRY system message. The dialog's only action, CancelPostDismissAction,
 * closes the activity and clears the draft.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.ArticleDraft;

import tech.storm.squares.R;

final class CancelPostHandler extends Lambda implements Function1 {
    final FeedDetailActivity feedActivity;

    CancelPostHandler(FeedDetailActivity activity) {
        super(1);
        this.feedActivity = activity;
    }

    @Override
    public final Object invoke(Object event) {
        // The draft is only cast and null-checked, never read; an argument of another type fails
        // the cast before any dialog appears.
        Intrinsics.checkParameterIsNotNull((ArticleDraft) event, "it");
        FeedDetailActivity activity = this.feedActivity;
        String title = this.feedActivity.getString(R.string.deleted_feed_post_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.deleted_feed_post_title)");
        String message = SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_CANCEL_RETRY", R.string.feed_mobile_post_cancel_retry);
        SquaresUtils.showConfirmDialog(activity, title, message, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), (Function0) (new CancelPostDismissAction(this)));
        return Unit.INSTANCE;
    }
}
