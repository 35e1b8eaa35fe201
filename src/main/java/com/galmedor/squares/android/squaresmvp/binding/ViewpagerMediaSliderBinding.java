/*
 * Binds the media slider: a root container, a ViewPager and a TabLayout, driven by three plain
 * variables for container visibility, tab visibility and the pager adapter. Each setter stores its
 * value, sets its own bit (0x1, 0x2, 0x4) and requests a rebind; invalidateAll sets 0x8.
 * executeBindings snapshots and clears the bits and updates each view only when its own bit or the
 * full-invalidate bit is present, so unrelated setters do not touch the adapter.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;

public final class ViewpagerMediaSliderBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
  
    // views
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
  
    /**
     * The root layout is kept private and reached only through containerVisibility.
     */
    private final RelativeLayout container;
    
    // variables
    private long pendingFlags = 0;
    private int containerVisibility;
    private int tabVisibility;
    private MediaPagerAdapter pagerAdapter;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private ViewpagerMediaSliderBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        pendingFlags = -1;
        
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        tabLayout = (TabLayout) bindings[2];
        tabLayout.setTag(null);
        container = (RelativeLayout) bindings[0];
        container.setTag(null);
        viewPager = (ViewPager) bindings[1];
        viewPager.setTag(null);
        
        setRootTag(root);
        
        invalidateAll();
    }
    
    public static ViewpagerMediaSliderBinding bind(View root, DataBindingComponent bindingComponent) {
        if ("layout/viewpager_media_slider_0".equals(root.getTag())) {
            return new ViewpagerMediaSliderBinding(bindingComponent, root);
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
            // 0x8 replaces all bits and lies in all three masks in executeBindings, so every view
            // is refreshed.
            pendingFlags = 0x8L;
        }
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        return false;
    }
    
    /**
     * Ids 102 and 101 take Integer values, so a null fails on unboxing with NullPointerException;
     * id 78 accepts null, and unknown ids return false.
     */
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 102:
                setContainerVisibility((Integer) object);
                return true;
            case 101:
                setTabVisibility((Integer) object);
                return true;
            case 78:
                setPagerAdapter((MediaPagerAdapter) object);
                return true;
        }
        return false;
    }
    
    // setters
    
    public final void setContainerVisibility(int containerVisibility) {
        this.containerVisibility = containerVisibility;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
    
    public final void setTabVisibility(int tabVisibility) {
        this.tabVisibility = tabVisibility;
        synchronized (this) {
            pendingFlags |= 0x2L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    
    public final void setPagerAdapter(MediaPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        synchronized (this) {
            pendingFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        int containerVisibility = this.containerVisibility;
        int tabVisibility = this.tabVisibility;
        MediaPagerAdapter pagerAdapter = this.pagerAdapter;
    
        // Example: after only setTabVisibility the bits are 0x2; 0x2 & 0xa is 2, so the tabs
        // update, while 0x2 & 0x9 and 0x2 & 0xc are 0, leaving the container and the adapter
        // alone.
        if ((pendingFlags & 0xaL) != 0) {
            tabLayout.setVisibility(tabVisibility);
        }

        if ((pendingFlags & 0x9L) != 0) {
            container.setVisibility(containerVisibility);
        }
        // Guarded by its own bit, so a visibility change alone does not hand the pager its adapter
        // again.
        if ((pendingFlags & 0xcL) != 0) {
            viewPager.setAdapter(pagerAdapter);
        }
    }
    
}
