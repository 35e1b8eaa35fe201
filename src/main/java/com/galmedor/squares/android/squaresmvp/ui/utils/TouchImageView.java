/*
 * The image's matrix is always baseMatrix (the fitted, centred drawable) followed by zoomMatrix
 * (the user's zoom and pan in view coordinates). The two gesture detectors change zoomMatrix
 * through zoomTo or a translation, and apply composes both, pulls the result back inside the view
 * and stores that correction in zoomMatrix too. setImageDrawable resets the zoom, and a size
 * change rebuilds only baseMatrix.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The full-screen image of fragment_fullscreen_image: fitted to the view at first, zoomed by a
 * pinch (1x to 4x) or a double tap (toggles 2.5x around the tap), panned by dragging while zoomed.
 * Unzoomed it behaves as a plain ImageView, so the enclosing PullBackLayout can drag it away.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Upper bound of scale; zoomTo clamps the lower bound to 1 (the fitted size).
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Its scale always equals the scale field; it is reset to identity at 1x.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt on each apply and handed to setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors multiply per frame, so scale 2 with factor 1.1 asks for 2.2.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to fitted, otherwise zooms to 2.5x around the tap.
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                // Scroll distances are previous minus current position, so they are negated to
                // move the image with the finger; apply then clamps the pan.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the super constructor, before the matrices exist.
        if (zoomMatrix == null) {
            return;
        }
        scale = 1f;
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the fit is redone; the current zoom and pan stay in zoomMatrix.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture coming here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the image keeps the gesture from its parents (no pull-back, no paging).
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float clamped = Math.max(1f, Math.min(MAX_SCALE, target));
        // The factor is relative to the current zoom: at scale 3 a target of 5 clamps to 4, so
        // factor 4/3 is posted around the focus point, which stays in place.
        float factor = clamped / scale;
        scale = clamped;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        if (scale == 1f) {
            // Dropping leftover pan here puts the image back at its exact fitted place.
            zoomMatrix.reset();
        }
        apply();
    }

    /** Centres the drawable and fits it inside the view. */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Before layout, or for drawables with no intrinsic size, the framework fits the
            // image; apply does nothing outside MATRIX mode.
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        setScaleType(ScaleType.MATRIX);
        apply();
    }

    /** Applies the zoom, keeping the image from leaving the view (centred when smaller than it). */
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable == null || getScaleType() != ScaleType.MATRIX) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(bounds);
        float dx = 0f;
        float dy = 0f;
        // View width 1000, image 800 wide at left 50: dx = 100 - 50 = 50, centring it; a wider
        // image with left 30 gets dx = -30 so no gap shows.
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2f - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2f - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        // Storing the correction in zoomMatrix makes the next gesture start from the clamped
        // position.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
