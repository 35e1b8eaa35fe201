/*
 * Binds a single TextView's text and visibility to two variables: a String under id 96 and an int
 * under id 119. Each setter records one dirty bit and requests a rebind. executeBindings applies
 * only the matching updates.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HeaderProfileFieldBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Both statics are assigned null in the static block at the end of the class; class
     * initialization finishes before any constructor reads them.
     */
    private static final SparseIntArray sViewsWithIds;
    
    /**
     * Bits: 0x1 visibility (id 119), 0x2 value (id 96), 0x4 full invalidate.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private String value;
    public final TextView valueText;
    private int visibility;
    
    private HeaderProfileFieldBinding(final DataBindingComponent component, final View view) {
        super(component, view, 0);
        this.dirtyFlags = -1L;
        // Two tagged views, the root and the value text, so no id map or includes are needed.
        final Object[] mapBindings = mapBindings(component, view, 2, HeaderProfileFieldBinding.includedLayouts, HeaderProfileFieldBinding.sViewsWithIds);
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.valueText = (TextView)mapBindings[1];
        this.valueText.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static HeaderProfileFieldBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Rejects any root not inflated from this layout, including one with a null tag.
        if (!"layout/header_profile_field_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderProfileFieldBinding(dataBindingComponent, view);
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits atomically, so a setter running concurrently marks work for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final int visibility = this.visibility;
        final String value = this.value;
        // 0x6 is the value bit 0x2 plus invalidate 0x4; 0x5 is the visibility bit 0x1 plus
        // invalidate.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.valueText, value);
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.valueText.setVisibility(visibility);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 is 0x4, in both masks, so a full pass applies both text and visibility; until id
            // 119 is set, visibility is the int default 0.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, final Object value) {
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 96: {
                this.value = (String)value;
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                this.notifyPropertyChanged(96);
                this.requestRebind();
                break;
            }
            case 119: {
                // Unboxing means a null value throws before the flag is set.
                this.visibility = (Integer)value;
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                this.notifyPropertyChanged(119);
                this.requestRebind();
                break;
            }
        }
        return b;
    }
    
    static {
        includedLayouts = null;
        sViewsWithIds = null;
    }
}
