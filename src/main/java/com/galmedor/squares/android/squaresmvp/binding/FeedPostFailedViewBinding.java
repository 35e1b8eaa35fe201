/*
 * Holds the views of the failed-post list row and applies one int, the visibility of the row's
 * root layout. Setters record each change as a bit in mDirtyFlags and ask for a rebind.
 * executeBindings later copies and clears those bits under the lock, then updates only the views
 * whose bits are set. Bit 0x1 marks a new visibility. Bit 0x2 marks a full refresh, which also
 * passes the title text view and a string resource to BindingAdapters.bindTextStyle.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;

import tech.storm.squares.R;

public final class FeedPostFailedViewBinding extends ViewDataBinding {
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIndexMap;
  public final ImageView cancelPost;
  /**
   * Each bit names one pending change; the constructor's invalidateAll call replaces this starting
   * value with 0x2.
   */
  private long mDirtyFlags = -1;
  private final RelativeLayout mboundView0;
  private final TextView mboundView1;
  public final ImageView retryPost;
  private int visibility;

  private FeedPostFailedViewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slots 0 and 1 are filled from views tagged in the layout, and slots 2 and 3 from the view
    // ids listed in viewIndexMap.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap);
    this.cancelPost = (ImageView) bindings[3];
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.retryPost = (ImageView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing drops any other bits, but 0x2 falls inside every mask
        // executeBindings tests, so nothing is lost.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, Object variable) {
    // variableId is a generated BR id
    switch(variableId) {
      case 54 :
        // A null argument throws NullPointerException when it is unboxed to int.
        setVisibility((int) variable);
        return true;
    }
    return false;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int visibility = this.visibility;

    // Mask 0x3 covers a new visibility or a full refresh; after setVisibility alone the flags are
    // 0x1, which passes here but skips the 0x2 text-style step below.
    if ((dirtyFlags & 0x3L) != 0) {
        this.mboundView0.setVisibility(visibility);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      BindingAdapters.bindTextStyle(this.mboundView1, this.mboundView1.getResources().getString(R.string.feed_text_title_unread_typface));
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static FeedPostFailedViewBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects any view whose tag differs from this layout's tag string, so only the root of the
    // matching layout can be bound.
    if (!"layout/list_item_feed_post_failed_view_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FeedPostFailedViewBinding(bindingComponent, view);
  }
  static {
    includedLayouts = null;
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(R.id.retry_post, 2);
    viewIndexMap.put(R.id.cancel_post, 3);
  }
}
