/*
 * A FrameLayout whose child can be dragged vertically and, on release, either returns to the top
 * or triggers a pull-back callback. Touch events go through a ViewDragHelper that the layout both
 * intercepts for and feeds; the drag callback accepts any child, pins it horizontally at 0 and
 * lets it move freely up or down. On release the child's offset is compared with an eighth of the
 * layout height, and computeScroll drives the settle animation frame by frame.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;

public final class PullBackLayout
  extends FrameLayout
{
  private final ViewDragHelper dragHelper;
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
    // Sensitivity 0.125 multiplies the helper's touch slop by 8, so a drag starts only after a
    // larger movement.
    this.dragHelper = ViewDragHelper.create((ViewGroup)this, 0.125F, (ViewDragHelper.Callback)new ViewDragCallback());
    this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
  }
  
  public final void computeScroll()
  {
    if (this.dragHelper.continueSettling(true)) {
      // Keeps requesting frames until the settle started on release finishes; without this the
      // child would stop partway.
      ViewCompat.postInvalidateOnAnimation((View)this);
    }
  }
  
  public final boolean onInterceptTouchEvent(MotionEvent ev)
  {
    return this.dragHelper.shouldInterceptTouchEvent(ev);
  }
  
  public final boolean onTouchEvent(MotionEvent event)
  {
    this.dragHelper.processTouchEvent(event);
    // Returning true claims every touch that reaches this layout, so the rest of the gesture keeps
    // arriving here.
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
    extends ViewDragHelper.Callback
  {
    public ViewDragCallback() {}
    
    public final int getViewVerticalDragRange(View child)
    {
      return PullBackLayout.this.getHeight();
    }
    
    public final int getViewHorizontalDragRange(View view)
    {
      return 0;
    }
    
    public final void onViewReleased(View view, float xVelocity, float yVelocity)
    {
      // The release velocity is not used; only the position decides. A height of 800 gives an edge
      // of 100.
      int edge = PullBackLayout.this.getHeight() / 8;
      JsonHelpers.ifBothNotNullElse((Object)view, (Object)PullBackLayout.this.callback, (Function2)new SettleAction(edge), (Function0)null);
    }
    
    public final boolean tryCaptureView(View child, int value)
    {
      return true;
    }
    
    public final void onViewPositionChanged(View view, int left, int value, int dx, int dy)
    {
      if (PullBackLayout.this.callback != null) {
        PullBackLayout.this.getHeight();
      }
    }
    
    public final int clampViewPositionVertical(View view, int top, int dy)
    {
      // Returns the proposed top unchanged, so the child may move in both directions without
      // limit.
      return Math.max(top, top);
    }
    
    public final int clampViewPositionHorizontal(View view, int value, int dx)
    {
      return 0;
    }
    
    public final void onViewCaptured(View view, int value) {}
    
    // Settles the view back when released within the edge distance, otherwise notifies the callback.
    final class SettleAction
      extends Lambda
      implements Function2
    {
      private final int edge;
      
      SettleAction(int edge)
      {
        super(2);
        this.edge = edge;
      }
      
      public final Object invoke(Object childObject, Object callObject)
      {
        View child = (View)childObject;
        PullBackLayout.PullBackCallback call = (PullBackLayout.PullBackCallback)callObject;
        // Within edge of the start the child settles back to (0, 0); e.g. with edge 100, top 60 or
        // -60 settles, while top 150 or -150 calls onPulledBack. Both arguments are cast and
        // dereferenced, so they must be non-null.
        if ((child.getTop() <= this.edge) && (child.getTop() >= -this.edge))
        {
          PullBackLayout.this.dragHelper.settleCapturedViewAt(0, 0);
          // Invalidating triggers a redraw, which calls computeScroll to carry the settle forward.
          PullBackLayout.this.invalidate();
        }
        else
        {
          call.onPulledBack();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
