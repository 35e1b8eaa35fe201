/*
 * Binds the end-of-list marker row, a single ImageView whose drawable comes from an
 * EmptyStateViewModel's iconRes. The model arrives only through setVariable with id 33 and is not
 * observed, so the icon changes only when a new model is set or invalidateAll runs.
 * executeBindings then snapshots and clears the dirty bits and pushes the resource id through
 * BindingAdapters.bindImageResource.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

public final class EndMarkerItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    
    private EmptyStateViewModel endMarkerModel;
    
    private final RelativeLayout rootLayout;

    
    private final ImageView endMarkerIcon;
    /**
     * Bit 0x1 flags a new model and 0x2 a full refresh; the 0x3 mask tests both at once.
     */
    private long dirtyFlags = -1;
    
    private EndMarkerItemBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields, so onFieldChange has nothing to react to and always returns
        // false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.endMarkerIcon = ((ImageView) bindings[1]);
        this.endMarkerIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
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
        switch(variableId) {
        
            case 33 :
                // The model is stored without registration, so later changes to its fields do not
                // trigger a rebind.
                this.endMarkerModel = (EmptyStateViewModel) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(33);
                super.requestRebind();
                return true;
            default:
                return false;
        }
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a model set during this pass schedule
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int endMarkerModelIconRes = 0;
        EmptyStateViewModel endMarkerModel = this.endMarkerModel;
        
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the resource id stays 0, and bindImageResource is then called with
            // 0.
            if (endMarkerModel != null) {
                // read endMarkerModel.iconRes
                endMarkerModelIconRes = endMarkerModel.iconRes;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindImageResource(this.endMarkerIcon, endMarkerModelIconRes);
        }
    }


    public static EndMarkerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than the end-marker layout marker, including null, throws a
        // RuntimeException.
        if (!"layout/list_item_end_marker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EndMarkerItemBinding(bindingComponent, view);
    }
}
