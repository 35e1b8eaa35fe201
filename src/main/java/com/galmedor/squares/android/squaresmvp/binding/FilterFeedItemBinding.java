/*
 * Binds three values (padding, visibility and title) onto a filter row made of a LinearLayout and
 * its TextView. Each value has its own dirty bit: padding 0x1, visibility 0x2, title 0x4. Bit 0x8
 * marks a full refresh. Values passed to setVariable are only stored in fields until the scheduled
 * executeBindings pass tests each view update against that value's bit OR-ed with 0x8.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FilterFeedItemBinding extends ViewDataBinding {
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIndexMap;
  private long mDirtyFlags = -1;
  private final LinearLayout mboundView0;
  private final TextView mboundView1;
  private float padding;
  private String title;
  private int visibility;

  private FilterFeedItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIndexMap);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of all three masks in executeBindings, so a full refresh reapplies padding,
        // visibility and title.
        mDirtyFlags = 0x8L;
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
      case 27 :
        this.title = (String) variable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
        return true;
      case 53 :
        // A null Float here, or a null Integer for visibility, throws NullPointerException when
        // unboxed into the primitive field.
        this.padding = (Float) variable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
        return true;
      case 54 :
        this.visibility = (Integer) variable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Fields are read after the flags are copied and cleared; a setter that marks its bit after
    // that point leaves the bit set for the next pass.
    float padding = this.padding;
    int visibility = this.visibility;
    String title = this.title;

    // After setting only the title, dirtyFlags is 0x4, so 0x4 & 0x9 and 0x4 & 0xa are zero and
    // only the text below is updated.
    if ((dirtyFlags & 0x9L) != 0) {
      ViewBindingAdapter.setPadding(this.mboundView0, padding);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // The same visibility value goes to both the row and its text view.
        this.mboundView0.setVisibility(visibility);
        this.mboundView1.setVisibility(visibility);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // A null title is passed through unchanged to the library text adapter.
      TextViewBindingAdapter.setText(this.mboundView1, title);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static FilterFeedItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a view carrying this layout's tag string can be bound; any other tag throws.
    if (!"layout/list_item_filter_feed_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FilterFeedItemBinding(bindingComponent, view);
  }
  static {
    includedLayouts = null;
    viewIndexMap = null;
  }
}
