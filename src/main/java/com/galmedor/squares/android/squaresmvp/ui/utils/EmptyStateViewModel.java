package com.galmedor.squares.android.squaresmvp.ui.utils;

import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What a list row or a screen shows for a state (empty list, no results, no internet, server
 * error, loading): a status, a title (big text), a message (small text), an icon, whether the
 * retry link shows, and the retry action. The state rows read the title/message/icon under
 * two sets of names (title/titleText, message/subText, iconResId/iconRes); both hold the same
 * value. BaseActivity.showSnackbar reads status and retryHandler.
 */
public class EmptyStateViewModel {
    public final ResultCode status;
    public final String title;
    public final String titleText;
    public final String message;
    public final String subText;
    public final int iconResId;
    public final int iconRes;
    public final boolean visible;
    public final Function0<Unit> retryAction;
    public final Function0<Unit> retryHandler;

    public EmptyStateViewModel(ResultCode status, String title, String message, int iconResId, boolean visible, Function0<Unit> retryAction) {
        this.status = status;
        this.title = title;
        this.titleText = title;
        this.message = message;
        this.subText = message;
        this.iconResId = iconResId;
        this.iconRes = iconResId;
        this.visible = visible;
        this.retryAction = retryAction;
        this.retryHandler = retryAction;
    }

    /** A state with only a title (loading rows, end of list). The byte only tells the overloads apart. */
    public EmptyStateViewModel(ResultCode status, String title, byte unused) {
        this(status, title, "", 0, false, null);
    }

    /** Big and small text, no icon; a retry link shows when there is a retry action. */
    public EmptyStateViewModel(ResultCode status, String title, String message, Function0<Unit> retryAction) {
        this(status, title, message, 0, retryAction != null, retryAction);
    }

    /** State of a square's post list, posted on the bus and shown by its screens and rows. */
    public static class UiStateEvent extends EmptyStateViewModel {
        public final ResultCode state;

        public UiStateEvent(ResultCode status, String title, String message, int iconResId, boolean visible, Function0<Unit> retryAction) {
            super(status, title, message, iconResId, visible, retryAction);
            this.state = status;
        }

        public UiStateEvent(ResultCode status, String title, byte unused) {
            this(status, title, "", 0, false, null);
        }

        /** An icon with a title under it (empty list, no search results). */
        public UiStateEvent(ResultCode status, int iconResId, String title) {
            this(status, title, "", iconResId, false, null);
        }

        /** An icon alone, with an optional title (failed rows). */
        public UiStateEvent(ResultCode status, String title, int iconResId) {
            this(status, title, "", iconResId, false, null);
        }
    }

    /** Error state of the profile screen (photo upload and delete). */
    public static class ProfilePhotoState extends EmptyStateViewModel {
        public ProfilePhotoState(ResultCode status, String title, String message, Function0<Unit> retryAction) {
            super(status, title, message, retryAction);
        }

        public ProfilePhotoState(ResultCode status, String title, String message) {
            this(status, title, message, null);
        }
    }

    /** Error state of a feed post's screen. */
    public static class FeedState extends EmptyStateViewModel {
        public FeedState(ResultCode status, String title, String message, int iconResId, boolean visible, Function0<Unit> retryAction) {
            super(status, title, message, iconResId, visible, retryAction);
        }
    }
}
