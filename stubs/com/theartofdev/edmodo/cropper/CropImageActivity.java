// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity, written from the app's ProfilePhotoFragment and
// ProfileActivity (request 203, result RESULT_OK with CropImage.ActivityResult.getUri(), or 204 with getError()):
// with no crop window, it crops the picked image at once. The bitmap (turned upright by its EXIF orientation)
// is cut to the fixed aspect ratio asked for, centred, and written as a JPEG into the cache folder; the result
// carries its file uri. Any failure returns 204 and the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Intent result = new Intent();
        try {
            // This crops at once and finishes with no crop window, unlike the library's activity,
            // which shows the picked image and lets the user move and resize the crop window
            // before saving. The cut here is always the largest centred area of the fixed aspect
            // ratio, or the whole image when no fixed ratio is asked for.
            Uri output = crop(source, intent);
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(output, null));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, Intent options) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        Bitmap bitmap;
        InputStream in = openSource(source);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + source);
        }
        bitmap = rotateUpright(bitmap, source);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (options.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            int aspectX = Math.max(1, options.getIntExtra(CropImage.EXTRA_ASPECT_X, 1));
            int aspectY = Math.max(1, options.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) Math.max(1, (long) height * aspectX / aspectY);
            } else {
                cropHeight = (int) Math.max(1, (long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Failed to write the cropped image");
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private InputStream openSource(Uri source) throws IOException {
        String scheme = source.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(source.getPath());
        }
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }

    /** Turns a local file's bitmap by the rotation its EXIF orientation names. */
    private static Bitmap rotateUpright(Bitmap bitmap, Uri source) {
        String scheme = source.getScheme();
        if (scheme != null && !"file".equals(scheme)) {
            return bitmap;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(source.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException | RuntimeException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
