/*
 * Connects the login view model to the sign-in form. A view model change with field id 0 or a call
 * to setViewModel sets dirty bit 1, and invalidateAll sets bit 2. On the next binding pass
 * executeBindings reads five values from the view model and applies them. The two click listeners
 * go to the sign-in and register buttons, the username and its watcher go to the email field, and
 * only a watcher goes to the password field. All reads and writes of dirtyFlags are synchronized
 * on this, so setters and notifications can arrive from any thread without losing bits.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LoginViewModel;

import tech.storm.squares.R;

public final class ActivityLoginBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The form container and logo have no binding tag, so mapBindings looks them up by id and
        // places them at slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_login_form, 5);
        sViewsWithIds.put(R.id.imageView, 6);
    }

    public final Button signInButton;
    public final Button registerButton;
    public final EditText emailField;
    public final EditText passwordField;
    public final ImageView logoImage;
    public final LinearLayout loginForm;
    public final ScrollView scrollView;
    private LoginViewModel viewModel;
    /**
     * All bits set at first, then reset to 2 by the invalidateAll call that ends the constructor.
     */
    private long dirtyFlags = -1L;

    private ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Seven slots: scroll view root at 0, email field at 1, password field at 2, register
        // button at 3, sign-in button at 4, then the two id-found views.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.signInButton = (Button) bindings[4];
        this.signInButton.setTag(null);
        this.registerButton = (Button) bindings[3];
        this.registerButton.setTag(null);
        this.emailField = (EditText) bindings[1];
        this.emailField.setTag(null);
        this.passwordField = (EditText) bindings[2];
        this.passwordField.setTag(null);
        this.logoImage = (ImageView) bindings[6];
        this.loginForm = (LinearLayout) bindings[5];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this exact tag, including one with a null tag, throws before any view is
        // cast.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }

    private boolean onChangeViewModel(int sBuilt) {
        // Other field ids return false, so per-property notifications from the view model do not
        // trigger a rebind here.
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

    public final void setViewModel(LoginViewModel viewModel) {
        // Slot 0 must be registered before the view model is used, or its change notifications
        // would never reach onFieldChange.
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
        // Taking and zeroing the flags in one synchronized step means a change arriving mid-pass
        // sets new bits for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener signUpClickListener = null;
        TextWatcher usernameWatcher = null;
        String username = null;
        android.view.View.OnClickListener loginClickListener = null;
        TextWatcher passwordWatcher = null;
        LoginViewModel viewModel = this.viewModel;

        // A null view model leaves all five locals null, so both buttons and both fields lose
        // their listeners and watchers, and the email text becomes null.
        if ((dirtyFlags & 3L/* viewModel */) != 0 && viewModel != null) {
            signUpClickListener = viewModel.signUpClickListener;
            usernameWatcher = viewModel.usernameWatcher;
            username = viewModel.username;
            loginClickListener = viewModel.loginClickListener;
            passwordWatcher = viewModel.passwordWatcher;
        }
        if ((dirtyFlags & 3L/* viewModel */) != 0) {
            this.signInButton.setOnClickListener(loginClickListener);
            this.registerButton.setOnClickListener(signUpClickListener);
            // The email field shows the view model's username. The password field gets no setText
            // call, so its text is never overwritten by a rebind.
            TextViewBindingAdapter.setText(this.emailField, username);
            BindingAdapters.bindTextWatcher(this.emailField, usernameWatcher);
            BindingAdapters.bindTextWatcher(this.passwordField, passwordWatcher);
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
            // 2 passes the mask of 3 in executeBindings, so a full invalidation reapplies every
            // listener, watcher and the username.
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
                setViewModel((LoginViewModel) variable);
                return true;
        }
        return false;
    }
}
