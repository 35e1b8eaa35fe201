/*
 * Shows one SelectableCategory as a row with the name of its category and a divider whose
 * visibility comes from the item. The item is observed through slot 0, so its property changes
 * arrive through onFieldChange and handleFieldChange as dirty bits. The bits are 0x1 for a new
 * item, 0x2 for a category change, 0x4 for a visibility change and 0x8 for a full refresh. The
 * title is refreshed under mask 0xb and the divider under 0xd.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SelectableCategory;

public final class RecipientItemBinding extends ViewDataBinding {
  private static final IncludedLayouts includedLayouts;
  private static final SparseIntArray viewIndexMap;
  private SelectableCategory mItem;
  private long mDirtyFlags = -1;
  private final RelativeLayout mboundView0;
  private final View squaresdivider;
  private final TextView titleText;

  private RecipientItemBinding(DataBindingComponent bindingComponent, View root) {
    // One observed-field slot is reserved, used for the item in setVariable.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexMap);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
    this.squaresdivider = (View) bindings[2];
    this.squaresdivider.setTag(null);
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
        SelectableCategory item = (SelectableCategory) variable;
        // Moves the slot 0 listener to the new item, so the previous item no longer marks this
        // binding dirty.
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
    String itemCategoryName = null;
    // With a null item the divider gets 0, the value of View.VISIBLE, and the title is cleared.
    int recipientDividerVisibility = 0;
    SelectableCategory item = mItem;

    if ((dirtyFlags & 0xfL) != 0) {

        if (((dirtyFlags & 0xdL) != 0)) {

            if (item != null) {
              recipientDividerVisibility = item.visibility;
            }
        }
        if (((dirtyFlags & 0xbL) != 0)) {

            if (item != null) {
              // The item or its category may be null; either case leaves the name null and clears
              // the title text.
              NamedItem category = item.category;
              if (category != null) {
                itemCategoryName = category.getName();
              }
            }
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      TextViewBindingAdapter.setText(this.titleText, itemCategoryName);
    }
    // For example, handleFieldChange(111) sets 0x4: 0x4 & 0xd passes, so the divider updates,
    // while 0x4 & 0xb is zero, so the name is not re-read.
    if ((dirtyFlags & 0xdL) != 0) {
        this.squaresdivider.setVisibility(recipientDividerVisibility);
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
  public static RecipientItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // Binding succeeds only for a view carrying this layout's tag string.
    if (!"layout/list_item_feed_recipient_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new RecipientItemBinding(bindingComponent, view);
  }
  // Maps property changes of the observed item to dirty flags.
  private boolean handleFieldChange(int localFieldId) {
    // Id 0 marks a whole-item change, 90 sets the category bit and 111 sets the visibility bit;
    // other ids return false and leave the flags alone.
    switch(localFieldId) {
      case 0 : {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }

      case 90 : {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }

      case 111 : {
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
