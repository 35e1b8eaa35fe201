// Stand-in for the esafirm image picker's com.esafirm.imagepicker.features.ImagePicker, written from the app's
// MediaPickerFragment and ProfilePhotoFragment: reads the picker's result intent (the chosen images and the
// media type they were picked as). The app starts the picker itself with these extras (SquaresUtils.openImagePicker).
package com.esafirm.imagepicker.features;

import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public final class ImagePicker {
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    public static final String EXTRA_MEDIA_TYPES = "mediaTypes";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_LIMIT = "limit";
    public static final String EXTRA_RETURN_AFTER_PICKING = "returnAfterPicking";
    public static final String EXTRA_IMAGE_TITLE = "imageTitle";
    public static final String EXTRA_VIDEO_TITLE = "videoTitle";
    public static final String EXTRA_IMAGE_DIRECTORY = "imageDirectory";
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    private ImagePicker() {
    }

    /** The chosen images of a picker result, or null when the intent holds none. */
    public static List<Image> getImages(Intent intent) {
        if (intent == null) {
            return null;
        }
        ArrayList<Image> images = intent.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
        return images;
    }

    /** The media type ("image" or "video", as asked for) the result's images were picked as. */
    public static String getMediaType(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_MEDIA_TYPES);
    }
}
