/*
 * An ImageView that is always as tall as it is wide and that tints its image with a color picked
 * from an optional ColorStateList for the current drawable state. The tint comes from its
 * styleable when built from XML, or from setTint, and is reapplied whenever the drawable state
 * changes.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class SquareImageView
  extends ImageView
{
  private int defaultRes;
  private String squarePhoto;
  private ColorStateList tint;
  
  public SquareImageView(Context context)
  {
    super(context);
  }
  
  public SquareImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }
  
  public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs, defStyleAttr);
  }
  
  private final void applyTint()
  {
    ColorStateList colorStateList = this.tint;
    if (colorStateList != null) {
      // States with no listed color fall back to 0, which is still set as the color filter.
      setColorFilter(colorStateList.getColorForState(getDrawableState(), 0));
    }
  }
  
  private final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr)
  {
    TypedArray array = context.obtainStyledAttributes(attrs, tech.storm.squares.R.styleable.SquareImageView, defStyleAttr, 0);
    // Index 0 is the first attribute of the SquareImageView styleable; a missing attribute yields
    // null, so no tint is applied. The TypedArray is recycled once read.
    this.tint = array.getColorStateList(0);
    array.recycle();
  }
  
  protected final void drawableStateChanged()
  {
    super.drawableStateChanged();
    if (this.tint != null) {
      applyTint();
    }
  }
  
  public final int getDefaultRes()
  {
    return this.defaultRes;
  }
  
  public final String getSquarePhoto()
  {
    return this.squarePhoto;
  }
  
  public final ColorStateList getTint()
  {
    return this.tint;
  }
  
  // Uses the width for both dimensions to keep the view square.
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Measuring with the width spec in both directions and then copying the width means a
    // 300-pixel-wide view is measured 300 by 300.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }
  
  public final void setDefaultRes(int defaultRes)
  {
    this.defaultRes = defaultRes;
  }
  
  public final void setSquarePhoto(String squarePhoto)
  {
    this.squarePhoto = squarePhoto;
  }
  
  public final void setTint(ColorStateList tint)
  {
    this.tint = tint;
    // A null tint makes applyTint do nothing, so any filter already set stays in place.
    applyTint();
  }
}
