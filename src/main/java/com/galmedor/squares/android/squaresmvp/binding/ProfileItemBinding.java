/*
 * Binds a profile row: a label taken from a string resource id, a title string, and the visibility
 * of the row's action button. Each setter stores its value, sets one bit (title 0x1, visibility
 * 0x2, label 0x4) and requests a rebind. invalidateAll sets 0x8 for a full refresh.
 * executeBindings applies each value only when its own bit or 0x8 is set.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.storm.squares.R;

public final class ProfileItemBinding extends ViewDataBinding {
  public final Button actionButton;
  private final RelativeLayout container;
  public final View divider;
  private static final IncludedLayouts includedLayouts;
  private long mDirtyFlags = -1;
  public final TextView labelText;
  private String title;
  public final TextView titleText;
  private int visibility;
  private int labelResId;
  private static final SparseIntArray viewIndexMap;


  private ProfileItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Five slots are filled: 0 to 3 come from tagged views, and 4 comes from the squaresdivider id
    // in viewIndexMap.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap);
    this.actionButton = (Button) bindings[3];
    this.actionButton.setTag(null);
    this.container = (RelativeLayout) bindings[0];
    this.container.setTag(null);
    // The divider is found by id through viewIndexMap, so unlike the other views its tag is not
    // cleared.
    this.divider = (View) bindings[4];
    this.labelText = (TextView) bindings[1];
    this.labelText.setTag(null);
    this.titleText = (TextView) bindings[2];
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
      case 112 :
        // A null Integer throws NullPointerException when unboxed; the same holds for visibility
        // below.
        this.labelResId = (Integer) variable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
        return true;
      case 117 :
        this.title = (String) variable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
        return true;
      case 119 :
        this.visibility = (Integer) variable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(119);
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
    String title = this.title;
    int visibility = this.visibility;
    int labelResId = this.labelResId;

    // For example, after setting only visibility dirtyFlags is 0x2: 0x2 & 0xa passes, while 0x2 &
    // 0xc and 0x2 & 0x9 are zero, so the label and title are not touched.
    if ((dirtyFlags & 0xaL) != 0) {
        this.actionButton.setVisibility(visibility);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // This TextView overload looks labelResId up as a string resource, so it must hold a valid
      // id whenever bit 0x4 or 0x8 is set, including the first pass after construction.
      this.labelText.setText(labelResId);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      // A null title is passed unchanged to the library text adapter.
      TextViewBindingAdapter.setText(this.titleText, title);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static ProfileItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // Any view whose tag is not this layout's tag string is rejected with a RuntimeException.
    if (!"layout/list_item_profile_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new ProfileItemBinding(bindingComponent, view);
  }
  static {
    includedLayouts = null;
    viewIndexMap = new SparseIntArray();
    viewIndexMap.put(R.id.squaresdivider, 4);
  }
}
