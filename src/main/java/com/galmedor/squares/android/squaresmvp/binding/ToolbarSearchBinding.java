/*
 * Binds the search toolbar layout, passing one query-text listener to the search view through
 * BindingAdapters. setQueryListener stores the listener, sets bit 0x1 and requests a rebind;
 * invalidateAll sets 0x2. executeBindings reapplies the listener when either bit is set. An outer
 * binding can hold this one as an include and drive it by calling setQueryListener.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;

import tech.storm.squares.R;

public final class ToolbarSearchBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    // views
    private final AppBarLayout appBarLayout;
    public final SearchView searchView;
    public final Toolbar toolbar;
        
    // variables
    private long pendingFlags = 0;
    private SearchView.OnQueryTextListener queryListener;
    
    static {
        sIncludes = null;
        // The toolbar is located by R.id.toolbar rather than by a binding tag, and is stored at
        // index 2 of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    
    private ToolbarSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        pendingFlags = -1;
        
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        appBarLayout = (AppBarLayout) bindings[0];
        appBarLayout.setTag(null);
        searchView = (SearchView) bindings[1];
        searchView.setTag(null);
        // Unlike the other two views, the toolbar's tag is left untouched, since it was found by
        // id.
        toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        
        invalidateAll();
    }
    
    public static ToolbarSearchBinding bind(View root, DataBindingComponent bindingComponent) {
        if ("layout/toolbar_search_0".equals(root.getTag())) {
            return new ToolbarSearchBinding(bindingComponent, root);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Replaces earlier bits with 0x2, which the 0x3 mask includes, so the listener is sent
            // again even if it has not changed.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        return false;
    }
    
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 94:
                // Any object that is not a SearchView.OnQueryTextListener throws ClassCastException. Null passes
                // through.
                setQueryListener((SearchView.OnQueryTextListener) object);
                return true;
        }
        return false;
    }
    
    // setters
    
    public final void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        // A null listener is stored and passed on like any other value at the next bind.
        this.queryListener = queryListener;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }
    
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        SearchView.OnQueryTextListener queryListener = this.queryListener;
    
        // Both bits share one mask, so a new listener and a full invalidation take the same path.
        if ((pendingFlags & 0x3L) != 0) {
            BindingAdapters.bindSearchQueryTextListener(this.searchView, queryListener);
        }
    }
    
}
