package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.an;
import android.util.DisplayMetrics;

public final class LinearLayoutManagerWithSmoothScroller
  extends LinearLayoutManager
{
  /**
   * Kept because a new scroller is built from it on every call to a.
   */
  private final Context context;
  
  public LinearLayoutManagerWithSmoothScroller(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public final void a(RecyclerView recyclerView)
  {
    // Scroller with a custom speed based on the screen density.
    an scroller = new an(this.context)
    {
      protected final float a(DisplayMetrics displayMetrics)
      {
        // Example: 2 / 480 ≈ 0.0042 on a 480 dpi screen. The value shrinks as densityDpi grows.
        return 2.0F / displayMetrics.densityDpi;
      }
      
      public final PointF a(int position)
      {
        return LinearLayoutManagerWithSmoothScroller.this.c(position);
      }
      
      protected final int b()
      {
        return -1;
      }
    };
    scroller.c();
    a((RecyclerView.r)scroller);
  }
}
