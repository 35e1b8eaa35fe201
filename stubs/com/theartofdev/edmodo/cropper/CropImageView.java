// Stand-in for com.theartofdev.edmodo.cropper.CropImageView, written from the app's ProfilePhotoFragment, which
// uses only its option enums (CropImageView.Guidelines.ON). The stand-in crop activity shows no crop view, so
// the enums are kept as options only (Guidelines changes nothing in the cropped result).
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** The shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
