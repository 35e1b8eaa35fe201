// Stand-in for com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText, written from the app's
// activity_change_password layout, ActivityChangePasswordBinding and ChangePasswordActivity: an EditText
// (AppCompatEditText, inflatable from XML) with a toggle at its right end; a touch on the toggle, or
// togglePasswordVisibility(), shows or hides the password by switching the transformation method. The toggle
// is drawn as a plain circle: filled while the password is shown, a ring while it is hidden.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShowHidePasswordEditText extends AppCompatEditText {
    private static final int TOGGLE_SIZE_DP = 20;

    private boolean passwordVisible;
    private Drawable toggleDrawable;

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        passwordVisible = false;
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        updateToggle();
    }

    /** Shows the password when hidden and hides it when shown; the cursor stays where it was. */
    public void togglePasswordVisibility() {
        setPasswordVisible(!passwordVisible);
    }

    public void setPasswordVisible(boolean visible) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        passwordVisible = visible;
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        if (start >= 0 && end >= 0 && end <= length()) {
            setSelection(start, end);
        }
        updateToggle();
    }

    private void updateToggle() {
        int size = (int) (TOGGLE_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.GRAY);
        circle.getPaint().setStyle(passwordVisible ? Paint.Style.FILL : Paint.Style.STROKE);
        circle.getPaint().setStrokeWidth(size / 8f);
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        circle.setBounds(0, 0, size, size);
        toggleDrawable = circle;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], toggleDrawable, drawables[3]);
    }

    /** A touch that ends on the toggle at the right end switches the password's visibility. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (toggleDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int toggleLeft = getWidth() - getPaddingRight() - toggleDrawable.getBounds().width();
            if (event.getX() >= toggleLeft) {
                togglePasswordVisibility();
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
