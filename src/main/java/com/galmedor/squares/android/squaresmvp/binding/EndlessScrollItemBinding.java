/*
 * Holds the views of the endless-scroll footer row, a loading indicator and a message TextView
 * under a RelativeLayout root. It binds no variables, so setVariable refuses every id.
 * executeBindings only clears the flag set by invalidateAll, and callers drive the exposed views
 * directly.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

public final class EndlessScrollItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Both child views are reached by id only, at slots 1 and 2 of the mapped array.
        viewsWithIds.put(tech.storm.squares.R.id.cpv_loading, 1);
        viewsWithIds.put(tech.storm.squares.R.id.txt_message, 2);
    }

    public final AVLoadingIndicatorView loadingIndicator;
    
    
    private final RelativeLayout rootLayout;

    
    public final TextView messageView;
    private long dirtyFlags = -1;
    
    private EndlessScrollItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields and no variables mean the only dirty bit is 0x1 from invalidateAll.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.loadingIndicator = ((AVLoadingIndicatorView) bindings[1]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.messageView = ((TextView) bindings[2]);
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
        // No variable belongs to this layout, so every id is refused.
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        // Clearing the flag is all a pass does. Afterwards hasPendingBindings reports false until
        // invalidateAll runs again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }


    public static EndlessScrollItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than the endless-scroll layout marker, including null, throws a
        // RuntimeException.
        if (!"layout/list_item_endless_scroll_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EndlessScrollItemBinding(bindingComponent, view);
    }
}
