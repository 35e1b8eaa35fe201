/*
 * A WebView that reports, through an optional listener, when scrolling brings the end of its page
 * within a small distance of the view's bottom edge. onScrollChanged does the check; the two
 * setters both assign the same listener field.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public final class EulaWebView
  extends WebView
{
  private int bottomThreshold = 5;
  private EulaWebView.OnBottomReachedListener bottomReachedListener;
  
  public EulaWebView(Context context)
  {
    super(context, null, 0);
  }
  
  public EulaWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
  }
  
  public EulaWebView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public final EulaWebView.OnBottomReachedListener getMOnBottomReachedListener()
  {
    return this.bottomReachedListener;
  }
  
  // Notifies the listener once the visible bottom is within the threshold of the content end.
  protected final void onScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    float contentHeight = getContentHeight();
    Resources resources = getResources();
    // getContentHeight is in density-independent units while getHeight and top are pixels, so
    // their sum is divided by density; e.g. content 2000, height 1600, top 2390, density 2 gives
    // 2000 - 1995 = 5, which meets the threshold. The listener is called on every scroll change
    // inside the threshold, not once.
    if (contentHeight - (getHeight() + top) / resources.getDisplayMetrics().density <= this.bottomThreshold)
    {
      EulaWebView.OnBottomReachedListener listener = this.bottomReachedListener;
      if (listener != null) {
        listener.onBottomReached((View)this);
      }
    }
    super.onScrollChanged(left, top, oldLeft, oldTop);
  }
  
  public final void setMOnBottomReachedListener(EulaWebView.OnBottomReachedListener listener)
  {
    this.bottomReachedListener = listener;
  }
  
  public final void setOnBottomReachedListener(EulaWebView.OnBottomReachedListener bottomReachedListener)
  {
    this.bottomReachedListener = bottomReachedListener;
  }
  
  public static abstract interface OnBottomReachedListener
  {
    public abstract void onBottomReached(View view);
  }
}
