/*
 * A data-binding view model for one media item in a list, holding the item, its list position and
 * a shown/hidden flag. Its three click listeners read the media and forward taps to a
 * PhotoActionListener supplied through setListener. Until a listener is set, every tap is ignored,
 * because each handler checks for it first.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.BaseObservable;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.content.Media;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import tech.storm.squares.R;

public final class PhotoViewModel extends BaseObservable {

    public Media photo;
    private int position;
    private PhotoActionListener listener;
    private boolean visible;

    public PhotoViewModel(Media photo, int position, boolean visible) {
        this.photo = photo;
        this.position = position;
        this.visible = visible;
    }

    public final void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * A hidden item maps to GONE rather than INVISIBLE, so it takes no layout space.
     */
    public final int getVisibility() {
        return this.visible ? View.VISIBLE : View.GONE;
    }


    public final View.OnClickListener videoClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            String videoUrl;
            // The tap is dropped when there is no media, the media has no URL, or no listener is
            // set.
            if (photo != null && (videoUrl = photo.getUrl()) != null && listener != null) {
                // The anchor is looked up by R.id.image from the nearest enclosing view that holds
                // one, so the tapped view need not be the image itself.
                View imageView = view;
                // The loop climbs the parent chain until it reaches a view whose subtree holds
                // R.id.image, or a parent that is not a View. If no match is found, the anchor
                // passed on is null.
                while (imageView.findViewById(R.id.image) == null && imageView.getParent() instanceof View) {
                    imageView = (View) imageView.getParent();
                }
                imageView = imageView.findViewById(R.id.image);
                listener.onVideoUrlClick(videoUrl, imageView);
            }
        }
    };

    public final View.OnClickListener actionClickListener = new View.OnClickListener() {
        public final void onClick(View v) {
            // Each flag stays null when there is no photo, so the block below only ever sees flags
            // read from a real item.
            final Boolean isDocument = photo != null ? photo.isDocument() : null;
            final Boolean isImage = photo != null ? photo.isImage() : null;
            final Boolean isVideo = photo != null ? photo.isVideo() : null;
            JsonHelpers.ifAllNotNull(isDocument, isImage, isVideo, new Function3<Boolean, Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isDocument, Boolean isImage, Boolean isVideo) {
                    // Image or video takes priority over document: a media item removes itself at
                    // its stored position, and a document slot asks to add a photo. An item that
                    // is none of these does nothing.
                    if (isImage || isVideo) {
                        if (listener == null) {
                            return null;
                        }
                        listener.onRemoveMedia(position);
                    } else if (isDocument) {
                        if (listener == null) {
                            return null;
                        }
                        listener.onAddPhoto();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    };

    public final View.OnClickListener photoClickListener = new View.OnClickListener() {
        public final void onClick(View view) {
            if (listener != null) {
                // The photo is passed as-is, so the listener can receive null.
                listener.onPhotoClicked(photo, view);
            }
        }
    };

    public interface PhotoActionListener {
        void onRemoveMedia(int position);

        void onAddPhoto();

        void onVideoUrlClick(String mediaUrl, View viewAnchor);

        void onPhotoClicked(Media photo, View view);
    }

}
