// Stand-in for com.theartofdev.edmodo.cropper.CropImageView, written from the app's ProfilePhotoFragment, which
// uses only its option enums (CropImageView.Guidelines.ON, CropShape.RECTANGLE). The stand-in crop activity shows
// no crop view, so the options change nothing in the cropped result.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        ON
    }

    /** The shape of the crop window. */
    public enum CropShape {
        RECTANGLE
    }
}
