/*
 * Binds a drawer header's avatar image and two text views to a HomeViewModel held as observable
 * field 0. setViewModel or a model property change sets bits in dirtyFlags. executeBindings takes
 * and clears those bits, rereads only the affected title, subtitle or avatar URL, and pushes each
 * into its view.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.HomeViewModel;

public final class HeaderDrawerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView avatarImage;
    /**
     * Bits: 0x1 means the model was replaced, 0x2 is property 31, 0x4 is property 29, 0x8 is
     * property 30, and 0x10 is a full invalidate.
     */
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    private HomeViewModel viewModel;
    
    private HeaderDrawerBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        // Builds an array of 4 views; all four are tagged for binding, so sViewsWithIds is not
        // needed and is null.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 4, HeaderDrawerBinding.includedLayouts, HeaderDrawerBinding.sViewsWithIds);
        this.avatarImage = (ImageView)mapBindings[1];
        this.avatarImage.setTag((Object)null);
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.titleText = (TextView)mapBindings[2];
        this.titleText.setTag((Object)null);
        this.subtitleText = (TextView)mapBindings[3];
        this.subtitleText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static HeaderDrawerBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Throws for any root whose tag is not this layout's, including a null tag.
        if (!"layout/header_drawer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderDrawerBinding(dataBindingComponent, view);
    }
    
    // Marks the bindings that depend on the changed view-model property as dirty.
    private boolean updateDirtyFlag(final int n) {
        final boolean b = true;
        // Example: property 30 sets 0x8; only the subtitle mask 0x19 contains 0x8, so only
        // subtitleText is refreshed. Unknown ids return false and cause no rebind.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return b;
                }
            }
            case 30: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                    return b;
                }
            }
            case 31: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    return b;
                }
            }
            case 29: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                    return b;
                }
            }
        }
    }
    
    public final void setViewModel(final HomeViewModel viewModel) {
        // Attaches the change listener to the new model in slot 0, so its property changes reach
        // onFieldChange.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(118);
        super.requestRebind();
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the mask under the lock, so changes that arrive mid-pass are kept for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = null;
        String subtitle = null;
        String avatarUrl = null;
        final HomeViewModel viewModel = this.viewModel;
        // 0x1F is the union of all five bits; with none set, no model field is read.
        if ((0x1FL & dirtyFlags) != 0x0L) {
            // Each mask is the model bit, one property bit and the invalidate bit; for example,
            // 0x15 is 0x1 + 0x4 + 0x10.
            if ((dirtyFlags & 0x15L) != 0x0L && viewModel != null) {
                title = viewModel.title;
            }
            if ((dirtyFlags & 0x19L) != 0x0L && viewModel != null) {
                subtitle = viewModel.subtitle;
            }
            if ((dirtyFlags & 0x13L) != 0x0L && viewModel != null) {
                avatarUrl = viewModel.avatarUrl;
            }
        }
        // With a null model these run with null values, because the model bit 0x1 is in every
        // mask; a null URL goes to bindProfilePhoto and null text to each TextView.
        if ((dirtyFlags & 0x13L) != 0x0L) {
            BindingAdapters.bindProfilePhoto(this.avatarImage, avatarUrl);
        }
        if ((dirtyFlags & 0x15L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.titleText, title);
        }
        if ((dirtyFlags & 0x19L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.subtitleText, subtitle);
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
            // 16 is 0x10, present in all three masks, so a full pass rewrites the avatar and both
            // texts.
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only slot 0, the model, is observed; n2 is the changed property id.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.updateDirtyFlag(n2);
            }
        }
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        // Only variable id 118 is accepted; for other ids the method returns false without side
        // effects.
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 118: {
                this.setViewModel((HomeViewModel)o);
                break;
            }
        }
        return b;
    }
}
