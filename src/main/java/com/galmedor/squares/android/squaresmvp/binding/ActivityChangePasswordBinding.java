/*
 * Binds a change-password screen to a SquarePostEditorViewModel. The constructor maps the layout's
 * ten views, and setViewModel registers the model as observable field 0. Property changes reported
 * through onFieldChange become per-property bits in dirtyFlags via updateDirtyFlag. After
 * requestRebind, executeBindings takes and clears that mask, reads from the model only the values
 * whose bits are set, and pushes them into the three password fields, the button and the two
 * layouts. dirtyFlags is the shared state, and every read or write of it happens under the
 * instance lock.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquarePostEditorViewModel;

import tech.storm.squares.R;

public final class ActivityChangePasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of views that no binding expression updates to slots 7 to 9 of the mapBindings
     * array, so they can still be exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        ActivityChangePasswordBinding.sViewsWithIds.put(R.id.img_change_password_success, 7);
        ActivityChangePasswordBinding.sViewsWithIds.put(R.id.img_change_password_logo, 8);
        ActivityChangePasswordBinding.sViewsWithIds.put(R.id.txt_first_change_password_description, 9);
    }
    
    public final Button changePasswordButton;
    /**
     * Bit layout: 0x1 means the model was replaced, 0x2 through 0x200 are single model properties,
     * and 0x400 is a full invalidate; a view is refreshed when any bit in its mask is set.
     */
    private long dirtyFlags;
    public final RelativeLayout contentLayout;
    public final ShowHidePasswordEditText newPasswordEdit;
    public final ShowHidePasswordEditText confirmPasswordEdit;
    public final ShowHidePasswordEditText currentPasswordEdit;
    public final ImageView logoImage;
    public final ImageView successImage;
    private final RelativeLayout rootLayout;
    public final TextView descriptionText;
    public final RelativeLayout progressLayout;
    private SquarePostEditorViewModel viewModel;
    
    private ActivityChangePasswordBinding(final DataBindingComponent bindingComponent, final View root) {
        // The last argument is the number of observable local fields; here that is one, the view
        // model in slot 0.
        super(bindingComponent, root, 1);
        // Starts with every bit set; invalidateAll at the end of the constructor narrows this to
        // 0x400.
        this.dirtyFlags = -1L;
        // Fills an array of 10 views indexed by binding slot; slots 7 to 9 come from sViewsWithIds
        // and are not tagged, so their tags are left alone below.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 10, ActivityChangePasswordBinding.includedLayouts, ActivityChangePasswordBinding.sViewsWithIds);
        this.changePasswordButton = (Button)mapBindings[6];
        this.changePasswordButton.setTag((Object)null);
        this.contentLayout = (RelativeLayout)mapBindings[2];
        this.contentLayout.setTag((Object)null);
        this.progressLayout = (RelativeLayout)mapBindings[1];
        this.progressLayout.setTag((Object)null);
        this.newPasswordEdit = (ShowHidePasswordEditText)mapBindings[5];
        this.newPasswordEdit.setTag((Object)null);
        this.confirmPasswordEdit = (ShowHidePasswordEditText)mapBindings[4];
        this.confirmPasswordEdit.setTag((Object)null);
        this.currentPasswordEdit = (ShowHidePasswordEditText)mapBindings[3];
        this.currentPasswordEdit.setTag((Object)null);
        this.logoImage = (ImageView)mapBindings[8];
        this.successImage = (ImageView)mapBindings[7];
        this.rootLayout = (RelativeLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.descriptionText = (TextView)mapBindings[9];
        // The root gets the binding's own tag after the child tags are cleared, so the root view
        // can be mapped back to this binding.
        this.setRootTag(root);
        // Schedules the first full bind, so every view receives the model's values or the
        // defaults.
        this.invalidateAll();
    }
    
    public static ActivityChangePasswordBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Accepts only a root inflated from this layout; any other tag, including null, throws
        // before any field is mapped.
        if (!"layout/activity_change_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangePasswordBinding(dataBindingComponent, view);
    }
    
    // Marks the bindings that depend on the changed view-model property as dirty.
    private boolean updateDirtyFlag(final int n) {
        final boolean b = true;
        // Each property id n sets exactly one bit. For example, id 74 sets 0x8, which only the
        // 0x409 mask in executeBindings contains, so only currentPasswordEdit's text is reread.
        // Ids not listed return false, so no rebind is requested.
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
            case 74: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                    return b;
                }
            }
            case 14: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                    return b;
                }
            }
            case 15: {
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                    return b;
                }
            }
            case 61: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                    return b;
                }
            }
            case 106: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    return b;
                }
            }
            case 75: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                    return b;
                }
            }
            case 71: {
                synchronized (this) {
                    this.dirtyFlags |= 0x100L;
                    return b;
                }
            }
            case 70: {
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                    return b;
                }
            }
            case 10: {
                synchronized (this) {
                    this.dirtyFlags |= 0x200L;
                    return b;
                }
            }
        }
    }
    
    public final void setViewModel(final SquarePostEditorViewModel viewModel) {
        // Moves the change listener in slot 0 from the previous model to this one, so later
        // property changes reach onFieldChange(0, ...).
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Uses id 118, the same id setVariable routes here, so observers of this binding see the
        // variable change.
        this.notifyPropertyChanged(118);
        super.requestRebind();
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copy and reset happen as one locked step; a property change that lands while the views
        // are being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // These defaults are what the views receive when the mask matches but the model is null.
        // setViewModel(null) sets 0x1, which every mask contains, so all listeners become null,
        // visibilities become 0 (View.VISIBLE) and texts become null.
        TextWatcher currentPasswordWatcher = null;
        TextWatcher newPasswordWatcher = null;
        int contentVisibility = 0;
        String currentPasswordText = null;
        int confirmPasswordColor = 0;
        int progressVisibility = 0;
        int currentPasswordColor = 0;
        boolean enabled = false;
        View.OnClickListener onClickListener = null;
        int newPasswordColor = 0;
        TextView.OnEditorActionListener onEditorActionListener = null;
        String newPasswordText = null;
        String confirmPasswordText = null;
        TextWatcher confirmPasswordWatcher = null;
        final SquarePostEditorViewModel viewModel = this.viewModel;
        // 0x7FF covers all eleven bits, so a pass with nothing dirty skips every model read.
        if ((0x7FFL & dirtyFlags) != 0x0L) {
            // 0x401 contains no property bit, so the listeners and watchers are only refreshed
            // when the model is replaced or on a full invalidate.
            if ((dirtyFlags & 0x401L) != 0x0L && viewModel != null) {
                currentPasswordWatcher = viewModel.primaryTextWatcher;
                newPasswordWatcher = viewModel.secondaryTextWatcher;
                onClickListener = viewModel.submitClickListener;
                onEditorActionListener = viewModel.editorActionListener;
                confirmPasswordWatcher = viewModel.tertiaryTextWatcher;
            }
            // Worked case: property 61 sets 0x4; 0x405 & 0x4 is non-zero, so contentVisibility is
            // reread, while every other mask misses 0x4.
            if ((dirtyFlags & 0x405L) != 0x0L && viewModel != null) {
                contentVisibility = viewModel.formVisibility;
            }
            if ((dirtyFlags & 0x409L) != 0x0L && viewModel != null) {
                currentPasswordText = viewModel.primary_text;
            }
            if ((dirtyFlags & 0x441L) != 0x0L && viewModel != null) {
                confirmPasswordColor = viewModel.errorVisibility;
            }
            if ((dirtyFlags & 0x403L) != 0x0L && viewModel != null) {
                progressVisibility = viewModel.successVisibility;
            }
            if ((dirtyFlags & 0x411L) != 0x0L && viewModel != null) {
                currentPasswordColor = viewModel.messageVisibility;
            }
            // Property 10 sets 0x200, which only this mask contains, so only the button's enabled
            // state follows it.
            if ((dirtyFlags & 0x601L) != 0x0L && viewModel != null) {
                enabled = viewModel.submitEnabled;
            }
            if ((dirtyFlags & 0x501L) != 0x0L && viewModel != null) {
                newPasswordColor = viewModel.retryVisibility;
            }
            if ((dirtyFlags & 0x481L) != 0x0L && viewModel != null) {
                newPasswordText = viewModel.secondary_text;
            }
            if ((dirtyFlags & 0x421L) != 0x0L && viewModel != null) {
                confirmPasswordText = viewModel.tertiary_text;
            }
        }
        // The apply phase repeats the read masks, so a view is touched only when its value was
        // actually reread above.
        if ((dirtyFlags & 0x601L) != 0x0L) {
            this.changePasswordButton.setEnabled(enabled);
        }
        if ((dirtyFlags & 0x401L) != 0x0L) {
            this.changePasswordButton.setOnClickListener(onClickListener);
            BindingAdapters.bindTextWatcher(this.newPasswordEdit, newPasswordWatcher);
            BindingAdapters.bindEditorActionListener(this.newPasswordEdit, onEditorActionListener);
            BindingAdapters.bindTextWatcher(this.confirmPasswordEdit, confirmPasswordWatcher);
            BindingAdapters.bindTextWatcher(this.currentPasswordEdit, currentPasswordWatcher);
        }
        if ((dirtyFlags & 0x405L) != 0x0L) {
            this.contentLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0x0L) {
            this.progressLayout.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x481L) != 0x0L) {
            // The cast picks the TextView overload of the library's setText adapter for the custom
            // edit text.
            TextViewBindingAdapter.setText((TextView)this.newPasswordEdit, newPasswordText);
        }
        if ((dirtyFlags & 0x501L) != 0x0L) {
            BindingAdapters.bindTextColorAndBackground(this.newPasswordEdit, newPasswordColor);
        }
        if ((dirtyFlags & 0x421L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.confirmPasswordEdit, confirmPasswordText);
        }
        if ((dirtyFlags & 0x441L) != 0x0L) {
            BindingAdapters.bindTextColorAndBackground(this.confirmPasswordEdit, confirmPasswordColor);
        }
        if ((dirtyFlags & 0x409L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.currentPasswordEdit, currentPasswordText);
        }
        if ((dirtyFlags & 0x411L) != 0x0L) {
            BindingAdapters.bindTextColorAndBackground(this.currentPasswordEdit, currentPasswordColor);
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
            // 1024 is 0x400, the one bit every mask contains, so a full pass refreshes every view
            // without marking each property.
            this.dirtyFlags = 1024L;
        }
        this.requestRebind();
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only local field 0, the view model, is observed; n2 is the changed property id passed on
        // to updateDirtyFlag.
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
        // Returns true only for variable id 118; any other id returns false and leaves the binding
        // unchanged.
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 118: {
                this.setViewModel((SquarePostEditorViewModel)o);
                break;
            }
        }
        return b;
    }
}
