/*
 * Three-argument callback that routes a picked media item to the manual post presenter's
 * Callbacks, together with the stored view. An image goes to onFilesSelected as a one-element
 * array and a video goes to onFileSelected. It reads presenter.callbacks at call time, so a
 * receiver set after construction is still used.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class ManualMediaHandler
        extends Lambda implements Function3 {

    public ManualMediaHandler(CreateManualSquarePostPresenter presenter, View view) {
        super(3);
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxing throws NullPointerException if either flag is null.
        boolean isImage = (Boolean) obj;
        boolean isVideo = (Boolean) obj2;
        String mediaUrl = (String) obj3;
        // The image branch wins when both flags are true; with neither set, nothing is called and
        // Unit is still returned.
        if (isImage) {
            CreateManualSquarePostPresenter.Callbacks callbacks = this.presenter.callbacks;
            // A missing receiver returns null instead of Unit.
            if (callbacks == null) {
                return null;
            }
            callbacks.onFilesSelected(new String[]{mediaUrl}, view);
        } else if (isVideo) {
            CreateManualSquarePostPresenter.Callbacks callbacks = this.presenter.callbacks;
            if (callbacks == null) {
                return null;
            }
            callbacks.onFileSelected(mediaUrl, view);
        }
        return Unit.INSTANCE;
    }

    final CreateManualSquarePostPresenter presenter;

    final View view;
}
