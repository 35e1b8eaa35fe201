/*
 * Binds a layout whose root is a CoordinatorLayout to a SquaresPostPresenter. setViewModel only
 * stores the presenter and does not register it for change callbacks. executeBindings only clears
 * dirtyFlags, without reading the presenter or updating a view. The dirty state therefore only
 * tracks whether a rebind is pending.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresPostPresenter;

public final class ActivitySquaresPostBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private SquaresPostPresenter viewModel;
    private long dirtyFlags = -1L;
    private final CoordinatorLayout root;

    private ActivitySquaresPostBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings is asked for a single view, the root at index 0.
        this.root = (CoordinatorLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh; any nonzero value makes hasPendingBindings return true
            // until executeBindings runs.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 118:
                setViewModel((SquaresPostPresenter) variable);
                return true;
            default:
                return false;
        }
    }

    public final void setViewModel(SquaresPostPresenter viewModel) {
        // No dirty bit is set and no rebind is requested here; the presenter is only kept.
        this.viewModel = viewModel;
    }

    // Marks the view model as dirty when any of its properties change.
    private boolean onChangeViewModel(int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 is handled, and it sets bit 1; any other fieldId returns false.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
            default:
                return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, since no view reads from the presenter.
            this.dirtyFlags = 0L;
        }
    }

    public static ActivitySquaresPostBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/activity_squares_post_0".equals(view.getTag())) {
            return new ActivitySquaresPostBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
