/*
 * Binds a progress bar to two plain variables, its progress value and its visibility. Setters
 * store the value, set one bit (0x1 for visibility, 0x2 for progress) and request a rebind;
 * invalidateAll sets 0x4. executeBindings snapshots and clears the bits, then applies only the
 * properties whose own bit or the full-invalidate bit is set.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

public final class PostProgressBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    // views
    public final ProgressBar progressBar;
    
    // variables
    private long pendingFlags = 0;
    /**
     * Both default to 0, and View.VISIBLE is also 0, so a first full bind with no setter calls
     * shows the bar at progress 0.
     */
    private int progressVisibility;
    private int progress;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private PostProgressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        pendingFlags = -1;
        
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        progressBar = (ProgressBar) bindings[0];
        progressBar.setTag(null);
        setRootTag(root);
        
        invalidateAll();
    }
    
    public static PostProgressBinding bind(View root, DataBindingComponent bindingComponent) {
        if ("layout/post_progress_0".equals(root.getTag())) {
            return new PostProgressBinding(bindingComponent, root);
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
            // Replaces all bits with 0x4, which lies in both masks in executeBindings, so progress
            // and visibility are both reapplied.
            pendingFlags = 0x4L;
        }
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        return false;
    }
    
    /**
     * Ids 88 and 84 take Integer values; a null value fails on unboxing with NullPointerException,
     * and any other id returns false.
     */
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 88:
                setProgressVisibility((Integer) object);
                return true;
            case 84:
                setProgress((Integer) object);
                return true;
        }
        return false;
    }
    
    // setters
    
    public final void setProgressVisibility(int progressVisibility) {
        this.progressVisibility = progressVisibility;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    
    public final void setProgress(int progress) {
        this.progress = progress;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }
    
    protected void executeBindings() {
        long pendingFlags;
        // The snapshot and the clear are done under one lock, so a setter running on another
        // thread between them cannot have its bit wiped.
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        int progressVisibility = this.progressVisibility;
        int progress = this.progress;
    
        // Example: a progress-only update sets 0x2; 0x2 & 0x6 is 2, so setProgress runs, and 0x2 &
        // 0x5 is 0, so visibility is left alone.
        if ((pendingFlags & 0x6L) != 0) {
            this.progressBar.setProgress(progress);
        }
        if ((pendingFlags & 0x5L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }
    
}
