// Stand-in for com.wang.avi.AVLoadingIndicatorView (a loading indicator view), written from the app's
// SquaresUtils (smoothToHide) and its layouts (list_item_empty_loading, list_item_endless_scroll,
// progress_dialog): a view, inflatable from XML, that fades out on smoothToHide and draws a plain shape (three
// white dots) while shown.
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

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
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
