/*
 * Shows one FilterMatchViewModel as a row whose background is the item's icon drawable and whose
 * text is the item's title. The item is observed through local field slot 0, so its property
 * changes come back through onFieldChange and handleFieldChange and set dirty bits, just as
 * setItem does. The bits are 0x1 for a new item, 0x2 for an icon change, 0x4 for a title change
 * and 0x8 for a full refresh. executeBindings re-reads the icon under mask 0xb and the title under
 * 0xd.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FilterMatchViewModel;

public final class FilterItemBinding extends ViewDataBinding {
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIndexMap;
  public final TextView categoryTitle;
  private FilterMatchViewModel mItem;
  private long mDirtyFlags = -1;
  private final LinearLayout mboundView0;

  private FilterItemBinding(DataBindingComponent bindingComponent, View root) {
    // The last argument reserves one observed-field slot, which setItem uses for the item.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIndexMap);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.categoryTitle = (TextView) bindings[1];
    this.categoryTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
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
      case 118 :
        setItem((FilterMatchViewModel) variable);
        return true;
    }
    return false;
  }

  public void setItem(FilterMatchViewModel item) {
    // Moves the slot 0 listener to the new item, so changes on the previous item stop marking this
    // binding dirty.
    updateRegistration(0, item);
    this.mItem = item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(118);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String itemTitle = null;
    // With a null item, title and icon stay null, which clears the background and the text.
    FilterMatchViewModel item = mItem;
    Drawable itemIcon = null;

    // 0xf covers every bit, so the item is read only when something is pending.
    if ((dirtyFlags & 0xfL) != 0) {

        // 0xd means a new item, a title change or a full refresh; an icon-only change (0x2) skips
        // reading the title.
        if (((dirtyFlags & 0xdL) != 0)) {

            if (item != null) {
              itemTitle = item.title;
            }
        }
        if (((dirtyFlags & 0xbL) != 0)) {

            if (item != null) {
              itemIcon = item.icon;
            }
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // For example, after handleFieldChange(7) dirtyFlags is 0x2: 0x2 & 0xb is nonzero, so the
      // background updates, while 0x2 & 0xd is zero, so the title is left alone.
      ViewBindingAdapter.setBackground(this.mboundView0, itemIcon);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.categoryTitle, itemTitle);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only slot 0 is registered here, so any other slot reports no change.
        return handleFieldChange(fieldId);
    }
    return false;
  }
  public FilterMatchViewModel getItem() {
    return mItem;
  }

  public static FilterItemBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/list_item_filter_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new FilterItemBinding(bindingComponent, view);
  }
  // Maps property changes of the observed item to dirty flags.
  private boolean handleFieldChange(int localFieldId) {
    // The argument is the id of the changed property: 0 marks a whole-item change, 7 the icon bit
    // and 46 the title bit. Any other id returns false and leaves the flags untouched.
    switch(localFieldId) {
      case 0 : {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }

      case 7 : {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }

      case 46 : {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }

      default:
        return false;
    }
  }
  static {
    includedLayouts = null;
    viewIndexMap = null;
  }
}
