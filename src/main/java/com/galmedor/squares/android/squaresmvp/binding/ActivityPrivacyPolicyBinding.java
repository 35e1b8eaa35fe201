/*
 * Connects the privacy policy view model to a layout that wraps an included content layout with
 * its own binding. This binding owns the included one: it forwards the view model when dirty bit 1
 * or 2 is set, then runs the child's pending bindings in the same pass. invalidateAll and
 * hasPendingBindings also reach into the child. As in the sibling bindings, bit 1 comes from
 * setViewModel or an all-properties notification, and bit 2 from invalidateAll.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PrivacyPolicyViewModel;

import tech.storm.squares.R;

public final class ActivityPrivacyPolicyBinding extends ViewDataBinding {
    /**
     * Room for two slots: the root at 0 and the included layout's binding at 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the root at slot 0 includes content_privacy_policy, whose binding goes
        // into slot 1 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"content_privacy_policy"}, new int[]{1}, new int[]{R.layout.content_privacy_policy});
        sViewsWithIds = null;
    }

    private final CoordinatorLayout rootLayout;
    private final ContentPrivacyPolicyBinding contentBinding;
    private PrivacyPolicyViewModel viewModel;
    private long dirtyFlags = -1L;

    private ActivityPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot 1 holds a binding object, not a view, which is why it is cast to
        // ContentPrivacyPolicyBinding.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.contentBinding = (ContentPrivacyPolicyBinding) bindings[1];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.contentBinding);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityPrivacyPolicyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_privacy_policy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPrivacyPolicyBinding(bindingComponent, view);
    }

    private boolean onChangeViewModel(int sBuilt) {
        // Id 0 is the library's all-properties id; any other id returns false and sets nothing.
        switch (sBuilt) {

            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }

            default:
                return false;
        }
    }

    public final void setViewModel(PrivacyPolicyViewModel viewModel) {
        // Observes the new view model in slot 0 before storing it, dropping the old registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PrivacyPolicyViewModel viewModel = this.viewModel;

        // The child gets the view model again only when this binding is dirty. A null view model
        // is passed on as null.
        if ((dirtyFlags & 3L/* viewModel */) != 0) {
            this.contentBinding.setViewModelState(viewModel);
        }
        // Runs even when no bit was set, so the child's own pending changes are bound in the
        // parent's pass.
        executeBindingsOn(this.contentBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The parent reports pending work if its own flags are set or if the child has unbound
        // changes, in that order.
        if (this.contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // The child is invalidated too, so a full refresh reaches the included layout's views as
        // well.
        this.contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 118/* viewModel */:
                setViewModel((PrivacyPolicyViewModel) variable);
                return true;
        }
        return false;
    }
}
