/*
 * Binds a profile layout's list, button and progress bar to a ProfilePhotoFragment view model.
 * Changes on the view model arrive through onFieldChange, which sets bits in dirtyFlags.
 * setViewModel and invalidateAll also set bits and ask for a rebind. executeBindings then takes
 * and clears those bits under the lock, reads only the getters whose bits are set, and pushes the
 * values to the views. Bit 16 stands for a full refresh and is part of every mask, so after
 * invalidateAll every view is updated.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ProfilePhotoFragment;

public final class ActivityProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private ProfilePhotoFragment viewModel;
    /**
     * Starts with every bit set; the constructor then narrows it to the full-refresh bit 16
     * through invalidateAll.
     */
    private long dirtyFlags = -1L;
    public final RecyclerView recyclerView;
    private final LinearLayout container;
    public final Button button;
    public final ProgressBar progressBar;
    public final View rootView;

    private ActivityProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 gives one observable slot, index 0, which setViewModel registers the view model
        // into and onFieldChange switches on.
        super(bindingComponent, root, 1);
        // mapBindings collects the four views of the layout; the indexes below pick them out by
        // position, with index 0 being the root.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.button = (Button) bindings[3];
        this.button.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 16 on its own already selects every branch of
            // executeBindings.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 118:
                setViewModel((ProfilePhotoFragment) variable);
                return true;
            default:
                return false;
        }
    }

    public final void setViewModel(ProfilePhotoFragment viewModel) {
        // Registering in slot 0 makes later property changes of this view model reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Variable id 118 is the same id that setVariable accepts.
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    // Marks the dirty bit belonging to the view model property that changed.
    private boolean onChangeViewModel(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            // Each fieldId maps to one bit: 57 sets 8 (alpha), 86 sets 2 (progress) and 87 sets 4
            // (visibility), while fieldId 0 sets bit 1, which every mask in executeBindings
            // includes.
            case 57:
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
            case 86:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            case 87:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
            default:
                return false;
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        int progress = 0;
        float alpha = 0.0f;
        android.view.View.OnClickListener clickListener = null;
        int visibility = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while the views update sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ProfilePhotoFragment viewModel = this.viewModel;
        // Each mask combines the model bit 1, the full-refresh bit 16 and one property bit. For
        // example, flags of 2 after fieldId 86 match 19 but not 25 or 21, so only the progress is
        // read and set. A null model leaves the defaults 0, 0.0f and null.
        if ((31 & dirtyFlags) != 0) {
            if ((19 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    progress = viewModel.getProgress();
                }
            }
            if ((25 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    alpha = viewModel.getAlpha();
                }
            }
            if ((17 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    clickListener = viewModel.getDeleteClickListener();
                }
            }
            if ((21 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    visibility = viewModel.getVisibility();
                }
            }
        }
        // View.setAlpha exists only from API 11, so older builds skip this step.
        if ((25 & dirtyFlags) != 0 && getBuildSdkInt() >= 11) {
            this.recyclerView.setAlpha(alpha);
        }
        if ((17 & dirtyFlags) != 0) {
            this.button.setOnClickListener(clickListener);
        }
        if ((21 & dirtyFlags) != 0) {
            // The button and the progress bar share one visibility value.
            this.button.setVisibility(visibility);
            this.progressBar.setVisibility(visibility);
        }
        if ((19 & dirtyFlags) != 0) {
            this.progressBar.setProgress(progress);
        }
    }

    public static ActivityProfileBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; any other tag throws.
        if ("layout/activity_profile_0".equals(view.getTag())) {
            return new ActivityProfileBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
