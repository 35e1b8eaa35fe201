/*
 * Routes one media item loaded by setFormData. Image or video items are appended to the shared
 * list that setFormData then passes to addMedia. A document-only item becomes both the baseline
 * and the current document.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import java.util.ArrayList;

import com.galmedor.squares.android.squaresmvp.content.Media;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class MediaSelectionCallback extends Lambda implements Function3 {

    final Media media;
    final MediaInputBase input;
    final ArrayList addedMedia;

    MediaSelectionCallback(Media media, MediaInputBase input, ArrayList addedMedia) {
        super(3);
        this.media = media;
        this.input = input;
        this.addedMedia = addedMedia;
    }

    /**
     * The flags arrive as Booleans. Image or video takes precedence over document, and an item
     * with no true flag is skipped.
     */
    @Override
    public final Object invoke(Object imageFlag, Object videoFlag, Object documentFlag) {
        boolean image = (Boolean) imageFlag;
        boolean video = (Boolean) videoFlag;
        boolean document = (Boolean) documentFlag;
        Object returnVal;

        if (image || video) {
            returnVal = addedMedia.add(media);
        } else {
            if (document) {
                // Pointing lastMedia at the same object makes the reference check in hasChanges
                // treat the loaded document as unchanged.
                MediaInputBase.setLastMedia(input, media);
                MediaInputBase.replaceCurrentMedia(input, media);
            }
            returnVal = Unit.INSTANCE;
        }
        return returnVal;
    }
}
