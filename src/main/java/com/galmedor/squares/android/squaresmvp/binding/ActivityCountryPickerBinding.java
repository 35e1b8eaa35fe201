/*
 * Binds the country picker screen: a view model supplies a search listener for an included toolbar
 * binding and an adapter for the list. Setters and change callbacks only OR bits into pendingFlags
 * and request a rebind. executeBindings later snapshots and clears those bits, reads the view
 * model, pushes values into the views, then runs the toolbar binding's own pending work. Bit 0x1
 * is set by toolbar changes, 0x2 by a new or wholly changed view model, 0x4 by the adapter field
 * and 0x8 by invalidateAll.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.galmedor.squares.android.squaresmvp.ui.adapter.CountryListAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CountryPickerViewModel;

import tech.storm.squares.R;

public final class ActivityCountryPickerBinding extends ViewDataBinding {
    
    /**
     * Includes are declared under view index 0, the root; the toolbar_search layout lands at index
     * 2 of the array mapBindings returns.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
  
    // views
    public final ToolbarSearchBinding toolbarBinding;
    public final RecyclerView recyclerView;
  
    private final LinearLayout rootLayout;
    
    // variables
    private CountryPickerViewModel viewModel;
    
    // dirty flags
    private long pendingFlags = 0;
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"toolbar_search"}, new int[] {2}, new int[] {R.layout.toolbar_search});
        sViewsWithIds = null;
    }
    
    private ActivityCountryPickerBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots; setViewModel registers the view model on slot
        // 1, and onFieldChange routes by slot index.
        super(bindingComponent, root, 2);
        // The -1 does not last, because invalidateAll at the end of the constructor overwrites it
        // with 0x8.
        pendingFlags = -1;
        
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Index 2 is the include declared in the static block; setContainedBinding registers it as
        // a child binding of this one.
        toolbarBinding = (ToolbarSearchBinding) bindings[2];
        setContainedBinding(toolbarBinding);
        recyclerView = (RecyclerView) bindings[1];
        recyclerView.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        
        setRootTag(root);
        
        invalidateAll();
    }
    
    public static ActivityCountryPickerBinding bind(View root, DataBindingComponent bindingComponent) {
        // A root with a missing or different tag falls through to the exception, whose message
        // then shows null or the wrong tag.
        if ("layout/activity_country_picker_0".equals(root.getTag())) {
            return new ActivityCountryPickerBinding(bindingComponent, root);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
    }
    
    /**
     * Pending work in the included toolbar binding also counts, so a zero flag word here alone
     * does not mean nothing is left to bind.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so earlier bits are dropped; 0x8 alone matches
            // both masks in executeBindings and forces every value to be re-read. The toolbar is
            // invalidated as well, since its views are bound separately.
            pendingFlags = 0x8L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        switch (bindingIndex) {
            case 0:
                return onToolbarChanged(fieldId);
            case 1:
                return onViewModelChanged(fieldId);
        }
        return false;
    }
    
    /**
     * Only id 118 is handled; any other id returns false and the object is ignored, and an object
     * that is not a CountryPickerViewModel throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 118:
                setViewModel((CountryPickerViewModel) object);
                return true;
        }
        return false;
    }
    
    private boolean onToolbarChanged(final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    
    // field 0 marks the whole view model dirty, field 91 only its adapter
    private boolean onViewModelChanged(final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x2L;
                }
                return true;
            }
            case 91: {
                synchronized (this) {
                    pendingFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Registers the new model on slot 1 so its property changes reach onViewModelChanged; bit 0x2
     * then makes the next pass re-read both the listener and the adapter.
     */
    public final void setViewModel(CountryPickerViewModel viewModel) {

        updateRegistration(1, viewModel);

        this.viewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }
    
    protected void executeBindings() {
        CountryListAdapter adapter = null;
        SearchView.OnQueryTextListener queryListener = null;
    
        long pendingFlags;
        // The snapshot and the clear happen under one lock, so bits set by another thread after
        // the snapshot stay for the next pass instead of being lost.
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        CountryPickerViewModel viewModel = this.viewModel;
    
        // 0xe covers 0x2, 0x4 and 0x8, so the adapter is re-read for any of them, while 0xa leaves
        // out 0x4. Example: an adapter-only change sets 0x4; 0x4 & 0xe is 4, so the adapter is
        // read and set, but 0x4 & 0xa is 0, so the toolbar listener is left as it was.
        if ((pendingFlags & 0xeL) != 0) {
            if ((pendingFlags & 0xaL) != 0) {
    
                // With a null view model the listener and the adapter stay null and are still
                // pushed, clearing them from the views.
                if(viewModel != null) {
                    // read viewModel.searchListener
                    queryListener = viewModel.searchListener;
                }
            }
            if(viewModel != null) {
                // read viewModel.countryAdapter
                adapter = viewModel.getCountryAdapter();
            }
        }
    
        if ((pendingFlags & 0xaL) != 0) {
    
            this.toolbarBinding.setQueryListener(queryListener);
        }
        if ((pendingFlags & 0xeL) != 0) {
            recyclerView.setAdapter(adapter);
        }
        // This runs after this binding's own values are set, so a listener just handed to
        // setQueryListener is applied in the same pass.
        executeBindingsOn(toolbarBinding);
    }
    
}
