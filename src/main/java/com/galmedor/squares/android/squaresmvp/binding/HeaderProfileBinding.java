/*
 * Binds a profile header's photo, name and email views to three plain String variables set through
 * setVariable. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then updates only the views whose mask matches. Nothing is observed, so a value
 * changes only when it is set again.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;

import tech.storm.squares.R;

public final class HeaderProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slot 4 holds the add-photo button, which no binding updates; this map lets mapBindings find
     * it by id so it can be exposed.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.iv_profile_add, 4);
    }
    
    public final ImageButton addPhotoButton;
    private long dirtyFlags;
    /**
     * Bits: 0x1 name (id 47), 0x2 email (id 81), 0x4 photoUrl (id 85), 0x8 full invalidate.
     */
    private String email;
    public final TextView emailText;
    private String name;
    public final TextView nameText;
    public final ImageView photoImage;
    private String photoUrl;
    private final LinearLayout rootLayout;
    
    private HeaderProfileBinding(final DataBindingComponent bindingComponent, final View root) {
        // Zero observable fields, since the three variables are plain Strings.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = mapBindings(bindingComponent, root, 5, HeaderProfileBinding.includedLayouts, HeaderProfileBinding.sViewsWithIds);
        // This button's tag is left untouched because it is located by id rather than by a binding
        // tag.
        this.addPhotoButton = (ImageButton)mapBindings[4];
        this.photoImage = (ImageView)mapBindings[1];
        this.photoImage.setTag((Object)null);
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.nameText = (TextView)mapBindings[2];
        this.nameText.setTag((Object)null);
        this.emailText = (TextView)mapBindings[3];
        this.emailText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static HeaderProfileBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Throws unless the root was inflated from this layout.
        if (!"layout/header_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderProfileBinding(dataBindingComponent, view);
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copy and clear happen under one lock, so a setter running concurrently sets bits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String name = this.name;
        final String email = this.email;
        final String photoUrl = this.photoUrl;
        // 0xC is the photo bit 0x4 plus invalidate 0x8; likewise 0x9 covers the name and 0xA
        // covers the email.
        if ((dirtyFlags & 0xCL) != 0x0L) {
            BindingAdapters.bindProfilePhoto(this.photoImage, photoUrl);
        }
        if ((dirtyFlags & 0x9L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.nameText, name);
        }
        if ((dirtyFlags & 0xAL) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.emailText, email);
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
            // 8 is 0x8, present in every mask, so all three views are rewritten.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        boolean b = true;
        // Example: setVariable(81, "x") stores the email and sets 0x2; of the masks, only 0xA
        // contains it, so only emailText changes. Other ids return false.
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 47: {
                this.name = (String)o;
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                this.notifyPropertyChanged(47);
                super.requestRebind();
                break;
            }
            case 85: {
                this.photoUrl = (String)o;
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                this.notifyPropertyChanged(85);
                super.requestRebind();
                break;
            }
            case 81: {
                this.email = (String)o;
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                this.notifyPropertyChanged(81);
                super.requestRebind();
                break;
            }
        }
        return b;
    }
}
