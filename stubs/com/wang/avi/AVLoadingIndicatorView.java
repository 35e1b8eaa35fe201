// Stand-in for com.wang.avi.AVLoadingIndicatorView (a loading indicator view), written from the app's
// SquaresUtils (smoothToHide) and its layouts (list_item_empty_loading, list_item_endless_scroll,
// progress_dialog): a view, inflatable from XML, that shows and hides and draws a plain shape (three dots)
// while shown. Its colour is the layout's indicatorColor attribute when one is given, else white.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AVLoadingIndicatorView extends View {
    private static final int DEFAULT_SIZE_DP = 30;
    private static final long FADE_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(readIndicatorColor(context, attrs));
    }

    /** The "indicatorColor" attribute of the layout, read by name (a colour literal or a colour resource). */
    private static int readIndicatorColor(Context context, AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (!"indicatorColor".equals(attrs.getAttributeName(i))) {
                    continue;
                }
                try {
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    if (resId != 0) {
                        return context.getResources().getColor(resId, context.getTheme());
                    }
                    return Color.parseColor(attrs.getAttributeValue(i));
                } catch (RuntimeException e) {
                    break;
                }
            }
        }
        return Color.WHITE;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        clearAnimation();
        setVisibility(VISIBLE);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    /** Fades in; the view counts as shown at once. */
    public void smoothToShow() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MS);
        setVisibility(VISIBLE);
        startAnimation(fadeIn);
    }

    /** Fades out; the view counts as hidden at once. */
    public void smoothToHide() {
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(FADE_MS);
        startAnimation(fadeOut);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width / 6f, height / 2f) * 0.8f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < 3; i++) {
            float cx = getPaddingLeft() + width * (2 * i + 1) / 6f;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
