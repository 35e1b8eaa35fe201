/*
 * Connects the password reset view model to its layout. bind checks the root tag and builds the
 * instance, and the constructor takes the button, email field and wrapper out of the inflated
 * hierarchy. setViewModel or a change notification from the view model then sets bits in
 * dirtyFlags, which executeBindings reads and clears. Every access to dirtyFlags is synchronized
 * on this. Bit 1 means the view model was replaced or reported a change, bit 2 means
 * invalidateAll, and executeBindings acts on either one.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PasswordResetScreen;

import tech.storm.squares.R;

public final class ActivityForgotPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The email wrapper carries no binding tag, so mapBindings finds it by id and stores it at
        // slot 3 of the array it returns.
        sViewsWithIds.put(R.id.wrapper_email, 3);
    }

    public final Button submitButton;
    public final EditText emailField;
    public final View rootView;
    public final TextInputLayout emailLayout;
    private final CoordinatorLayout coordinatorLayout;
    private PasswordResetScreen viewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 2
     * before any binding runs.
     */
    private long dirtyFlags = -1L;

    private ActivityForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: root at 0, email field at 1, submit button at 2, email wrapper at 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[2];
        this.submitButton.setTag(null);
        this.emailField = (EditText) bindings[1];
        this.emailField.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        // Slot 0 is the root view, held a second time under its CoordinatorLayout type.
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.emailLayout = (TextInputLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityForgotPasswordBinding bind(View view,
                                                     DataBindingComponent bindingComponent) {
        // A null tag, or one from another layout, fails equals, so the view is never bound to a
        // hierarchy of a different shape.
        if (!"layout/activity_forgot_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityForgotPasswordBinding(bindingComponent, view);
    }

    private boolean onChangeViewModel(int sBuilt) {
        // Id 0 is the data binding library's id for a change to all properties; any other id from
        // the view model is ignored and returns false.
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

    public final void setViewModel(PasswordResetScreen viewModel) {
        // Moves the observer in local slot 0 from the old view model to the new one, so the new
        // one's notifications reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 118 is the id that setVariable maps to viewModel, so observers of this binding learn
        // that the variable changed.
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means a change that arrives while views
        // update sets fresh bits and is bound on the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PasswordResetScreen viewModel = this.viewModel;
        String email = null;
        android.view.View.OnClickListener submitClickListener = null;
        TextWatcher emailWatcher = null;

        // With a null view model the locals stay null, so the click listener and text watcher are
        // removed and the field text is set to null.
        if ((dirtyFlags & 3L/* viewModel */) != 0 && viewModel != null) {
            email = viewModel.email;
            submitClickListener = viewModel.submitClickListener;
            emailWatcher = viewModel.emailWatcher;
        }
        if ((dirtyFlags & 3L/* viewModel */) != 0) {
            this.submitButton.setOnClickListener(submitClickListener);
            TextViewBindingAdapter.setText(this.emailField, email);
            BindingAdapters.bindTextWatcher(this.emailField, emailWatcher);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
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
                setViewModel((PasswordResetScreen) variable);
                return true;
        }
        return false;
    }
}
