/*
 * Binds a single cancel-upload button to two plain variables, its visibility and its click
 * listener. Each setter stores its value, sets its own bit (0x1 for visibility, 0x2 for the
 * listener) and requests a rebind; invalidateAll sets 0x4. executeBindings snapshots and clears
 * the bits, then applies only the properties whose own bit or the full-invalidate bit is set.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

public final class PostCancelUploadBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    // views
    public final Button button;
    
    // variables
    private long pendingFlags = 0;
    private int buttonVisibility;
    private View.OnClickListener clickListener;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private PostCancelUploadBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots, so onFieldChange always reports no change.
        super(bindingComponent, root, 0);
        pendingFlags = -1;
        
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        button = (Button) bindings[0];
        button.setTag(null);
        setRootTag(root);
        
        invalidateAll();
    }
    
    public static PostCancelUploadBinding bind(View root, DataBindingComponent bindingComponent) {
        if ("layout/post_cancel_upload_0".equals(root.getTag())) {
            return new PostCancelUploadBinding(bindingComponent, root);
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
            // Replaces all bits with 0x4, which both masks in executeBindings include, so the
            // visibility and the listener are both reapplied.
            pendingFlags = 0x4L;
        }
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        return false;
    }
    
    /**
     * Id 12 expects an Integer and id 77 an OnClickListener; a null for id 12 fails on unboxing
     * with NullPointerException, and unknown ids return false.
     */
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 12:
                setButtonVisibility((Integer) object);
                return true;
            case 77:
                setClickListener((View.OnClickListener) object);
                return true;
        }
        return false;
    }
    
    // setters
    
    public final void setButtonVisibility(int buttonVisibility) {
        this.buttonVisibility = buttonVisibility;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        int buttonVisibility = this.buttonVisibility;
        View.OnClickListener clickListener = this.clickListener;
        
        // 0x6 means a new listener or a full invalidation, and 0x5 means a new visibility or a
        // full invalidation. Example: after only setClickListener the bits are 0x2, so the
        // listener is reset and the visibility call is skipped, since 0x2 & 0x5 is 0.
        if ((pendingFlags & 0x6L) != 0) {
            this.button.setOnClickListener(clickListener);
        }
        if ((pendingFlags & 0x5L) != 0) {
            this.button.setVisibility(buttonVisibility);
        }
    }
    
}
