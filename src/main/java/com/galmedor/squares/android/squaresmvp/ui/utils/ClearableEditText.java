/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when that icon is tapped. Each constructor sizes the icon, sets the first icon state through
 * updateClearIcon, then installs a touch listener that clears the text and a text watcher that
 * calls updateClearIcon on every change. updateClearIcon and removeClearIcon only swap the right
 * compound drawable and keep the left, top and bottom ones.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class ClearableEditText
  extends EditText
{
  private String defaultValue = "";
  /**
   * Loaded from the platform presence_offline drawable by a field initializer, which runs after
   * the super constructor and before each constructor body, so it is ready when the bodies use it.
   * It may be null, which the bounds and touch code check for.
   */
  private final Drawable clearIcon = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(), android.R.drawable.presence_offline, null);
  
  public ClearableEditText(Context context)
  {
    super(context);
    // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds variant,
    // so the icon is given its intrinsic size here before updateClearIcon attaches it.
    Drawable icon = this.clearIcon;
    if (icon != null) {
      icon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
    }
    updateClearIcon();
    setOnTouchListener((View.OnTouchListener)new View.OnTouchListener()
    {
      public final boolean onTouch(View view, MotionEvent event)
      {
        EditText editText = (EditText)ClearableEditText.this;
        // Index 2 of getCompoundDrawables is the right drawable, so taps only count while the icon
        // is shown; action 1 is MotionEvent.ACTION_UP, so the clear happens on release.
        if ((editText.getCompoundDrawables()[2] != null) && (event.getAction() == 1))
        {
          Drawable drawable = ClearableEditText.this.clearIcon;
          // Clears the text when the touch is released over the clear icon at the right edge.
          if ((drawable != null) && (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth()))
          {
            // Hit test example: width 400, right padding 16 and icon width 48 give a boundary of
            // 336, so a release at x 350 clears and one at x 300 does not.
            editText.setText((CharSequence)"");
            ClearableEditText.this.removeClearIcon();
          }
        }
        // Returning false leaves the event unconsumed, so EditText's own touch handling still
        // runs.
        return false;
      }
    });
    // Calls updateClearIcon on each text change, including typing, pasting, setText calls and the
    // clear above, so the icon tracks whether text is present.
    addTextChangedListener((TextWatcher)new TextWatcher()
    {
      public final void afterTextChanged(Editable editable) {}
      
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public final void onTextChanged(CharSequence s, int start, int before, int count)
      {
        ClearableEditText.this.updateClearIcon();
      }
    });
  }
  
  public ClearableEditText(Context context, AttributeSet attrs)
  {
    // Same setup as the single-argument constructor, with the XML attributes passed to the super
    // constructor.
    super(context, attrs);
    Drawable icon = this.clearIcon;
    if (icon != null) {
      icon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
    }
    updateClearIcon();
    setOnTouchListener((View.OnTouchListener)new View.OnTouchListener()
    {
      public final boolean onTouch(View view, MotionEvent event)
      {
        EditText editText = (EditText)ClearableEditText.this;
        if ((editText.getCompoundDrawables()[2] != null) && (event.getAction() == 1))
        {
          Drawable drawable = ClearableEditText.this.clearIcon;
          // Clears the text when the touch is released over the clear icon at the right edge.
          if ((drawable != null) && (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth()))
          {
            editText.setText((CharSequence)"");
            ClearableEditText.this.removeClearIcon();
          }
        }
        return false;
      }
    });
    addTextChangedListener((TextWatcher)new TextWatcher()
    {
      public final void afterTextChanged(Editable editable) {}
      
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public final void onTextChanged(CharSequence s, int start, int before, int count)
      {
        ClearableEditText.this.updateClearIcon();
      }
    });
  }
  
  public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr)
  {
    // Same setup again, also passing the default style attribute.
    super(context, attrs, defStyleAttr);
    Drawable icon = this.clearIcon;
    if (icon != null) {
      icon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
    }
    updateClearIcon();
    setOnTouchListener((View.OnTouchListener)new View.OnTouchListener()
    {
      public final boolean onTouch(View view, MotionEvent event)
      {
        EditText editText = (EditText)ClearableEditText.this;
        if ((editText.getCompoundDrawables()[2] != null) && (event.getAction() == 1))
        {
          Drawable drawable = ClearableEditText.this.clearIcon;
          // Clears the text when the touch is released over the clear icon at the right edge.
          if ((drawable != null) && (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawable.getIntrinsicWidth()))
          {
            editText.setText((CharSequence)"");
            ClearableEditText.this.removeClearIcon();
          }
        }
        return false;
      }
    });
    addTextChangedListener((TextWatcher)new TextWatcher()
    {
      public final void afterTextChanged(Editable editable) {}
      
      public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      
      public final void onTextChanged(CharSequence s, int start, int before, int count)
      {
        ClearableEditText.this.updateClearIcon();
      }
    });
  }
  
  private final void removeClearIcon()
  {
    // Keeps the left, top and bottom drawables by reading them back and passing null only for the
    // right slot.
    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
  }
  
  public final String getDefaultValue()
  {
    return this.defaultValue;
  }
  
  public final void setDefaultValue(String defaultValue)
  {
    this.defaultValue = defaultValue;
  }
  
  // Shows the clear icon only while there is text to clear.
  public final void updateClearIcon()
  {
    if (Intrinsics.areEqual((Object)getText().toString(), (Object)"")) {
      removeClearIcon();
    } else {
      setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.clearIcon, getCompoundDrawables()[3]);
    }
  }
}
