/*
 * Three-argument callback for the feed-entry screen that sends a picked image as a one-element
 * array to onFilesSelected, or a video to onFileSelected, on the presenter's current Callbacks.
 * Media that is neither is logged as an error under the presenter's tag.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.util.Log;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MediaSelectionHandler
        extends Lambda implements Function3 {

    public MediaSelectionHandler(CreateFeedEntryPresenter presenter, View view) {
        super(3);
        this.presenter = presenter;
        this.view = view;
    }

    final CreateFeedEntryPresenter presenter;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Stays null when the receiver is missing, becomes Unit after a delivered call, and holds
        // the int from Log.e for unknown media.
        Object result = null;
        boolean isImage = (Boolean) obj;
        boolean isVideo = (Boolean) obj2;
        String url = (String) obj3;
        // The image branch takes priority when both flags are set.
        if (isImage) {
            CreateFeedEntryPresenter.Callbacks callbacks = this.presenter.callbacks;
            if (callbacks != null) {
                callbacks.onFilesSelected(new String[]{url}, view);
                result = Unit.INSTANCE;
            }
        } else if (isVideo) {
            CreateFeedEntryPresenter.Callbacks callbacks = this.presenter.callbacks;
            if (callbacks != null) {
                callbacks.onFileSelected(url, view);
                result = Unit.INSTANCE;
            }
        } else {
            result = Log.e(CreateFeedEntryPresenter.getTag(), "Media is not an image or a video");
        }
        return result;
    }

    final View view;
}
