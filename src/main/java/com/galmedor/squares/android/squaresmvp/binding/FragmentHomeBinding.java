/*
 * Binds a SquaresListViewModel to the home layout by handing its adapter to the RecyclerView
 * through BindingAdapters.bindRecyclerViewAdapter. setViewModel and change notifications from the
 * model only set bits in dirtyFlags and request a rebind. executeBindings takes and clears those
 * bits under the lock and, if any is set, re-reads the adapter and applies it. The invalidateAll
 * call in the constructor schedules the first pass.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class FragmentHomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView list;
    private final LinearLayout container;
    private com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel viewModel;
    /**
     * Pending-update bits: 0x1 means the model was replaced or all its properties changed, 0x2 is
     * field id 50, and 0x4 is a full invalidation.
     */
    private long dirtyFlags = -1;

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The two tagged views come back by index: 0 is the root LinearLayout and 1 is the
        // RecyclerView; their binding tags are cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.list = (RecyclerView) bindings[1];
        this.list.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the expected tag; any other view throws.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }

    public void setViewModel(com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 118 is the binding id of the viewModel variable
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing inside the same lock lets a notification that arrives during the pass queue
            // another rebind.
            this.dirtyFlags = 0;
        }
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel viewModel = this.viewModel;
        com.galmedor.squares.android.squaresmvp.ui.adapter.SquareListAdapter viewModelAdapter = null;

        // 0x7 covers all three bits, so any pending change re-reads the adapter; with a null view
        // model, null is handed to bindRecyclerViewAdapter.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.adapter;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindRecyclerViewAdapter(this.list, viewModelAdapter);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone suffices because it lies inside the single 0x7 mask.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 118 :
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(fieldId);
        }
        return false;
    }
    // fieldId is the binding id of the changed view model property
    private boolean onChangeViewModel(int fieldId) {
        // Id 0 means every property may have changed and is treated like a new view model; ids
        // other than 0 and 50 return false and set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
