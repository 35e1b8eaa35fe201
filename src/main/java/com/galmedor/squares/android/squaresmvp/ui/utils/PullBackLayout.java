package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.support.v4.view.y;
import android.support.v4.widget.t;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import b.c.b.h;
import b.k;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;

public final class PullBackLayout
  extends FrameLayout
{
  /**
   * Set only in the three-argument constructor, to which the other two delegate, so it is never
   * null.
   */
  private final t dragHelper;
  private final int minFlingVelocity;
  private PullBackLayout.PullBackCallback callback;
  
  public PullBackLayout(Context context)
  {
    this(context, null, 0);
  }
  
  public PullBackLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public PullBackLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.dragHelper = t.a((ViewGroup)this, 0.125F, (t.a_2)new ViewDragCallback());
    this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
  }
  
  public final void computeScroll()
  {
    if (this.dragHelper.b()) {
      y.c((View)this);
    }
  }
  
  public final boolean onInterceptTouchEvent(MotionEvent ev)
  {
    return this.dragHelper.a(ev);
  }
  
  public final boolean onTouchEvent(MotionEvent event)
  {
    this.dragHelper.b(event);
    // Returning true keeps the layout receiving the rest of each gesture after the down event.
    return true;
  }
  
  public final void setCallback(PullBackLayout.PullBackCallback callback)
  {
    this.callback = callback;
  }
  
  public interface PullBackCallback
  {
    void onPulledBack();
  }
  
  private final class ViewDragCallback
    extends t.a_2
  {
    public ViewDragCallback() {}
    
    public final int a()
    {
      return PullBackLayout.this.getHeight();
    }
    
    public final int a(View view)
    {
      return 0;
    }
    
    public final void a(View view, float xVelocity, float yVelocity)
    {
      // Example: height 800 gives edge 100, so a release with the child's top between -100 and 100
      // settles back.
      int edge = PullBackLayout.this.getHeight() / 8;
      // SettleAction uses both arguments without null checks, so it must only run with a non-null
      // view and callback.
      JsonHelpers.ifAllNotNull((Object)view, (Object)PullBackLayout.this.callback, (b.c.a.c_2)new SettleAction(edge), (b.c.a.a_2)null);
    }
    
    public final boolean a(View child, int value)
    {
      return true;
    }
    
    public final void b(View view, int value)
    {
      if (PullBackLayout.this.callback != null) {
        PullBackLayout.this.getHeight();
      }
    }
    
    public final int c(View view, int top)
    {
      return Math.max(top, top);
    }
    
    public final int d(View view, int value)
    {
      return 0;
    }
    
    public final void e(View view, int value) {}
    
    // Settles the view back when released within the edge distance, otherwise notifies the callback.
    final class SettleAction
      extends h
      implements b.c.a.c_2
    {
      private final int edge;
      
      SettleAction(int edge)
      {
        super(2);
        this.edge = edge;
      }
      
      public final Object a(Object childObject, Object callObject)
      {
        View child = (View)childObject;
        PullBackLayout.PullBackCallback call = (PullBackLayout.PullBackCallback)callObject;
        // Both bounds are inclusive, so a top exactly at the edge still settles rather than
        // pulling back.
        if ((child.getTop() <= this.edge) && (child.getTop() >= -this.edge))
        {
          PullBackLayout.this.dragHelper.a(0, 0);
          // invalidate leads to a redraw, during which computeScroll is called to continue the
          // settle.
          PullBackLayout.this.invalidate();
        }
        else
        {
          call.onPulledBack();
        }
        return k.a;
      }
    }
  }
}
