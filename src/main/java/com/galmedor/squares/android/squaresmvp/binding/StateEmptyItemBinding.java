/*
 * Fills an empty-state row (icon, title and subtitle) from an EmptyStateViewModel, and on a full
 * refresh also passes the subtitle and a string resource to BindingAdapters.bindTextStyle. The
 * model is not observed: no slots are reserved and onFieldChange returns false. Changes inside the
 * model therefore show only after setVariable is called again or invalidateAll runs. Bit 0x1 marks
 * a new item and 0x2 a full refresh.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import tech.storm.squares.R;

public final class StateEmptyItemBinding extends ViewDataBinding {
  public final ImageView iconView;
  private static final IncludedLayouts includedLayouts;
  private EmptyStateViewModel mItem;
  private long mDirtyFlags = -1;
  private final RelativeLayout mboundView0;
  public final TextView subtitleText;
  public final TextView titleText;
  private static final SparseIntArray viewIndexMap;

  private StateEmptyItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slot order differs from field order: subtitle is slot 1, icon slot 2 and title slot 3.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap);
    this.iconView = (ImageView) bindings[2];
    this.iconView.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText = (TextView) bindings[3];
    this.titleText.setTag(null);
    this.subtitleText = (TextView) bindings[1];
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // variableId is a generated BR id
    switch(variableId) {
      case 33 :
        // The model is stored without a listener, so later edits to its fields need another
        // setVariable or invalidateAll to reach the views.
        this.mItem = (EmptyStateViewModel) variable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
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
    // With a null item the icon resource stays 0 and both texts stay null, and these defaults are
    // still pushed to the views.
    int itemIconRes = 0;
    String itemTitle = null;
    EmptyStateViewModel item = mItem;
    String itemSubText = null;

    if ((dirtyFlags & 0x3L) != 0) {

        if (item != null) {
          itemSubText = item.subText;
          itemTitle = item.titleText;
          itemIconRes = item.iconRes;
        }
    }
    // 0x3 means a new item or a full refresh; either one reapplies the icon and both texts
    // together.
    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdapters.bindImageResource(this.iconView, itemIconRes);
      TextViewBindingAdapter.setText(this.titleText, itemTitle);
      TextViewBindingAdapter.setText(this.subtitleText, itemSubText);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Runs only with bit 0x2; setting a new item alone leaves 0x1, so the subtitle style is not
      // reapplied.
      BindingAdapters.bindTextStyle(this.subtitleText, this.subtitleText.getResources().getString(R.string.feed_text_title_unread_typface));
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  public static StateEmptyItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a view whose tag matches this layout's tag string is accepted.
    if (!"layout/list_item_state_empty_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
    return new StateEmptyItemBinding(bindingComponent, view);
  }
  static {
    includedLayouts = null;
    viewIndexMap = null;
  }
}
