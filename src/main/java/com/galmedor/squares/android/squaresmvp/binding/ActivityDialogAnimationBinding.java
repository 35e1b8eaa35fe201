/*
 * Pushes values from a CategoryFilterViewModel into three views: the container's background, the
 * frame's click listener, and the list's visibility and adapter. setViewModel, and property
 * changes routed through onFieldChange and markFieldDirty, only set bits in dirtyFlags under the
 * object lock and ask for a rebind. executeBindings later takes and clears those bits and updates
 * only the views whose masks they hit. Bit 0x1 stands for the view model itself, 0x10 for a full
 * refresh, and 0x2, 0x4 and 0x8 for single properties.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmedor.squares.android.squaresmvp.ui.adapter.FilterAdapter2;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CategoryFilterViewModel;

@SuppressWarnings("unchecked")
public final class ActivityDialogAnimationBinding extends ViewDataBinding {

    /**
     * Both lookups are null, so views are found only by their binding tags and no included layout
     * is bound.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray views = null;

    public final LinearLayout container;


    public final FrameLayout frame;

    public final ListView list;

    // variables
    private CategoryFilterViewModel viewModel;
    // runtime
    private long dirtyFlags = -1L;

    /**
     * The 1 is the count of observed objects: one slot, local id 0, for the view model. The 3
     * sizes the array that mapBindings fills.
     */
    private ActivityDialogAnimationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, views);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.list = (ListView) bindings[2];
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is 0x10, a bit that no property sets but that every mask in executeBindings
            // includes, so the next pass refreshes all four bindings.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case 118:
                setViewModel((CategoryFilterViewModel) variable);
                break;
            default:
                variableSet = false;
                break;

        }
        return variableSet;
    }

    public void setViewModel(CategoryFilterViewModel viewModel) {
        // Moves change listening to the new view model under local id 0, which is the id
        // onFieldChange later receives.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 is in every mask in executeBindings, so a new view model refreshes every view.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markFieldDirty(fieldId);
            default:
                return false;
        }
    }


    /**
     * Maps a property id to its bit: 16 to 0x2 (background), 60 to 0x4 (visibility), 45 to 0x8
     * (adapter) and 0 to 0x1 (all). Other ids return false and cause no rebind. The click listener
     * has no bit of its own and is reapplied only on 0x1 or 0x10.
     */
    private boolean markFieldDirty(int fieldId) {
        switch (fieldId) {
            case 60:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 45:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            case 16:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock lets a change that lands during this pass
        // set fresh bits for the next one, instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilterAdapter2 filterViewModelJavaLangObject = null;
        int visibilityVisibleGoneViewModel = 0;
        Drawable backgroundDrawableViewModel = null;
        View.OnClickListener clickListenerViewModel = null;
        CategoryFilterViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Each mask is one property bit plus 0x1 and 0x10, for example 0x19 = 0x10 | 0x8 |
            // 0x1. If only property 60 fired, dirtyFlags is 0x4 and only the 0x15 mask matches, so
            // only list visibility is read and set.
            if ((dirtyFlags & 0x19L) != 0) {

                // A null view model leaves the defaults: a null adapter, background and listener,
                // and visibility 0, which is View.VISIBLE.
                if (viewModel != null) {
                    filterViewModelJavaLangObject = viewModel.filterViewModel;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                if (viewModel != null) {
                    visibilityVisibleGoneViewModel = viewModel.visibility;
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {

                if (viewModel != null) {
                    backgroundDrawableViewModel = viewModel.background;
                }
            }
            if ((dirtyFlags & 0x11L) != 0) {

                if (viewModel != null) {
                    clickListenerViewModel = viewModel.clickListener;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x13L) != 0) {

            ViewBindingAdapter.setBackground(this.container, backgroundDrawableViewModel);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.frame.setOnClickListener(clickListenerViewModel);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.list.setVisibility(visibilityVisibleGoneViewModel);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.list.setAdapter(filterViewModelJavaLangObject);
        }
    }

    @SuppressWarnings("unchecked")
    public static ActivityDialogAnimationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view that was not inflated from this layout; the message carries the tag
        // actually found.
        if (!"layout/activity_dialog_animation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDialogAnimationBinding(bindingComponent, view);
    }

}
