/*
 * A LinearLayoutManager whose smoothScrollToPosition builds, for each request, a
 * LinearSmoothScroller with its own speed and start alignment.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public final class LinearLayoutManagerWithSmoothScroller
  extends LinearLayoutManager
{
  /**
   * Kept because a new scroller is built from it on every call to smoothScrollToPosition.
   */
  private final Context context;
  
  public LinearLayoutManagerWithSmoothScroller(Context context)
  {
    super(context);
    this.context = context;
  }
  
  @Override
  public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
  {
    // Scroller with a custom speed based on the screen density.
    LinearSmoothScroller scroller = new LinearSmoothScroller(this.context)
    {
      protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
      {
        // Milliseconds per pixel; at densityDpi 320 this is 2/320 = 0.00625 ms, so 1000 pixels
        // take about 6 ms of scroll time.
        return 2.0F / displayMetrics.densityDpi;
      }
      
      public final PointF computeScrollVectorForPosition(int position)
      {
        // Uses the layout manager's own direction calculation so the scroller knows which way to
        // move.
        return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(position);
      }
      
      protected final int getVerticalSnapPreference()
      {
        // -1 is LinearSmoothScroller.SNAP_TO_START, so the target item ends aligned with the top
        // of the list.
        return -1;
      }
    };
    scroller.setTargetPosition(position);
    startSmoothScroll((RecyclerView.SmoothScroller)scroller);
  }
}
