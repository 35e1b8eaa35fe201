/*
 * Binds the empty/loading row: a loading indicator that is exposed but not driven here, and a
 * message TextView whose text and visibility follow an EmptyStateViewModel. The model is set only
 * through setVariable with id 33 and is never registered for change notifications. A rebind
 * therefore happens only when the model reference is replaced or invalidateAll is called. With a
 * model, the message view shows its message and is VISIBLE; with none, its text is cleared and it
 * is GONE.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

public final class EmptyLoadingItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The indicator has an id but no bound value, so it is found by id at slot 2.
        viewsWithIds.put(tech.storm.squares.R.id.cpv_loading, 2);
    }

    public final AVLoadingIndicatorView loadingIndicator;
    
    private EmptyStateViewModel loadingModel;
    
    private final RelativeLayout rootLayout;

    private final TextView messageView;
    /**
     * Bit 0x1 marks a new model and 0x2 a full refresh. Higher bits are only ever set on the local
     * copy inside executeBindings.
     */
    private long dirtyFlags = -1;
    
    private EmptyLoadingItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.loadingIndicator = ((AVLoadingIndicatorView) bindings[2]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.messageView = ((TextView) bindings[1]);
        this.messageView.setTag(null);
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
                this.loadingModel = (EmptyStateViewModel) variable;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int loadingModelMessageVisibility = 0;
        EmptyStateViewModel loadingModel = this.loadingModel;
        boolean loadingModelNotNull = false;
        
        // Example: after setVariable with a non-null model the flags are 0x1. The null check then
        // sets local bits 0x8 and 0x20, so the message is read and the view is made VISIBLE. With
        // a null model, bits 0x4 and 0x10 are set instead and the view becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            loadingModelNotNull = loadingModel != null;
            // record which side of the null check was taken
            if((dirtyFlags & 0x3L) != 0) {
                if(loadingModelNotNull) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
        
            loadingModelMessageVisibility = loadingModelNotNull ? View.VISIBLE : View.GONE;
        }
        // The message is read only on the non-null branch, bit 0x8. The next check also forces it
        // to null whenever neither 0x1 nor 0x2 was pending or the model is null.
        java.lang.String loadingModelMessage = (dirtyFlags & 0x8L) != 0 && loadingModel != null ? loadingModel.message : null;
        if ((dirtyFlags & 0x3L) == 0 || !loadingModelNotNull) {
            loadingModelMessage = null;
        }
        // Text and visibility are applied in the same pass, so a cleared message is also hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.messageView, loadingModelMessage);
            this.messageView.setVisibility(loadingModelMessageVisibility);
        }
    }


    public static EmptyLoadingItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than the empty/loading layout marker, including null, throws before
        // construction.
        if (!"layout/list_item_empty_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyLoadingItemBinding(bindingComponent, view);
    }
}
