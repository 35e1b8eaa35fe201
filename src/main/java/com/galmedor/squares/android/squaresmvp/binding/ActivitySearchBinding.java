/*
 * Binds a search screen whose toolbar is an included layout with its own binding, and passes the
 * view model's query text listener down to it. Changes to the view model set bits in dirtyFlags
 * through onFieldChange. executeBindings clears those bits, hands the listener to toolbarSearch
 * when any of bits 1, 2 or 4 is set, and then runs the toolbar binding's own pending work.
 * invalidateAll and hasPendingBindings also reach into the included binding, so the pair behaves
 * as one unit.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresSearchViewModel;

import tech.storm.squares.R;

public final class ActivitySearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;
    private final ToolbarSearchBinding toolbarSearch;
    private SquaresSearchViewModel viewModel;
    private long dirtyFlags = -1L;
    private final LinearLayout root;

    static {
        // Two binding slots: index 0 is the root LinearLayout and index 1 is the included
        // toolbar_search layout, as picked out in the constructor.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"toolbar_search"}, new int[]{1}, new int[]{R.layout.toolbar_search});
    }

    private ActivitySearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.toolbarSearch = (ToolbarSearchBinding) bindings[1];
        // Links the toolbar binding to this one as its child.
        setContainedBinding(this.toolbarSearch);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-refresh bit; it lies within mask 7, so the next pass always
            // resends the listener.
            this.dirtyFlags = 4L;
        }
        // The child is invalidated too, so it redraws all of its own views in the same pass.
        this.toolbarSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Work pending only in the toolbar binding still counts, because executeBindings runs it.
        if (this.toolbarSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 118:
                setViewModel((SquaresSearchViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public final void setViewModel(SquaresSearchViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    // Marks the dirty bit belonging to the view model property that changed.
    private boolean onChangeViewModel(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            // fieldId 94 sets bit 2, which also falls within mask 7, so a change there resends the
            // listener.
            case 94:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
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
        long dirtyFlags;
        SearchView.OnQueryTextListener queryListener = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SquaresSearchViewModel viewModel = this.viewModel;
        // A null view model passes a null listener to the toolbar.
        if ((7 & dirtyFlags) != 0) {
            if (viewModel != null) {
                queryListener = viewModel.queryTextListener;
            }
        }
        if ((7 & dirtyFlags) != 0) {
            this.toolbarSearch.setQueryListener(queryListener);
        }
        // Runs the toolbar binding's pending work here, after the listener has been handed over.
        executeBindingsOn(this.toolbarSearch);
    }

    public static ActivitySearchBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/activity_search_0".equals(view.getTag())) {
            return new ActivitySearchBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
