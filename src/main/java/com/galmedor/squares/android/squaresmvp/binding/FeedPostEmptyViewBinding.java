/*
 * Wraps the empty-feed placeholder layout, whose only mapped view is the LinearLayout root. It has
 * no variables or observed fields, so setVariable refuses every id and a binding pass just clears
 * the flag that invalidateAll set.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public final class FeedPostEmptyViewBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    
    public final LinearLayout rootLayout;
    private long dirtyFlags = -1;
    
    private FeedPostEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot holds just the root; no child views are looked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id signals that no variable was taken.
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        // There are no values to bind. After this pass hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }


    public static FeedPostEmptyViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than the placeholder layout's marker, including null, throws a
        // RuntimeException.
        if (!"layout/list_item_feed_post_empty_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedPostEmptyViewBinding(bindingComponent, view);
    }
}
