/*
 * Shows one PostItemViewModel as a row whose only text view is filled by
 * BindingAdapters.bindHighlightTitle from the item's title and content. The item is observed in
 * slot 0, so its property changes reach handleFieldChange and set dirty bit 0x1 (whole item), 0x2
 * or 0x4. Bit 0x8 marks a full refresh. Both values feed one call, so executeBindings uses the
 * single mask 0xf, and any set bit reapplies both.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PostItemViewModel;

public final class SquaresPostItemBinding extends ViewDataBinding {
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIndexMap;
  private PostItemViewModel mItem;
  private long mDirtyFlags = -1;
  private final RelativeLayout mboundView0;
  public final TextView titleText;

  private SquaresPostItemBinding(DataBindingComponent bindingComponent, View root) {
    // One observed-field slot is reserved for the item registered in setVariable.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIndexMap);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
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
      case 118 : {
        PostItemViewModel item = (PostItemViewModel) variable;
        // Moves the slot 0 listener to the new item, so the previous item stops triggering rebinds
        // here.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
        return true;
      }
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
    String itemContent = null;
    PostItemViewModel item = mItem;
    String itemTitle = null;

    // Any pending bit reads both fields; with a null item both stay null and are still passed to
    // the adapter below.
    if ((dirtyFlags & 0xfL) != 0) {

        if (item != null) {
          itemContent = item.content;
          itemTitle = item.title;
        }
    }
    // For example, after handleFieldChange(28) dirtyFlags is 0x2, which passes 0xf, so title and
    // content are re-read and bound together.
    if ((dirtyFlags & 0xfL) != 0) {
      BindingAdapters.bindHighlightTitle(this.titleText, itemTitle, itemContent);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return handleFieldChange(fieldId);
    }
    return false;
  }
  public static SquaresPostItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // Views tagged for any other layout are rejected with a RuntimeException.
    if (!"layout/list_item_squares_post_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new SquaresPostItemBinding(bindingComponent, view);
  }
  // Maps property changes of the observed item to dirty flags.
  private boolean handleFieldChange(int localFieldId) {
    // Ids 28 and 95 set separate bits, yet each leads to the same single adapter call; other ids
    // return false and change nothing.
    switch(localFieldId) {
      case 0 : {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }

      case 28 : {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }

      case 95 : {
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
