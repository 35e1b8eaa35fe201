/*
 * Binds a privacy-policy layout, a web view with accept and dismiss buttons, to a
 * PrivacyPolicyViewModel observed as local field 0. Property notifications set one of four dirty
 * bits, and executeBindings reads only the model fields those bits cover. It pushes them to the
 * buttons, and through the BindingAdapters helpers to the web view, while invalidateAll sets bit
 * 16, which is in every mask, so the next pass writes everything.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.utils.EulaWebView;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PrivacyPolicyViewModel;

public final class ContentPrivacyPolicyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private PrivacyPolicyViewModel mviewModelState;
    /**
     * Bit 1 model replaced, 2 scrollListener, 4 webViewClient, 8 accepted, 16 full refresh; read
     * and written under synchronized(this).
     */
    private long mDirtyFlags;
    public final Button policyButtonPositive;
    public final Button policyButtonNegative;
    public final EulaWebView policyWebView;
    private final ConstraintLayout policyContent;

    private ContentPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // No includes or id-only views, so both tables are null, and the four slots hold the root,
        // the web view and the two buttons.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.policyButtonPositive = (Button) bindings[3];
        this.policyButtonPositive.setTag(null);
        this.policyButtonNegative = (Button) bindings[2];
        this.policyButtonNegative.setTag(null);
        this.policyWebView = (EulaWebView) bindings[1];
        this.policyWebView.setTag(null);
        this.policyContent = (ConstraintLayout) bindings[0];
        this.policyContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ContentPrivacyPolicyBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/content_privacy_policy_0".equals(view.getTag())) {
            return new ContentPrivacyPolicyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    private boolean onChangeViewModelState(int fieldId) {
        // fieldId 0 (whole object) sets 1, which is in every mask, while 76, 120 and 1 each
        // refresh one group; any other id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 76) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 120) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    /**
     * Moves the observer from any previous model to this one and sets bit 1 so every view is
     * rewritten. A null model leaves the listeners and URL null and the accept button disabled.
     */
    public final void setViewModelState(PrivacyPolicyViewModel viewModelState) {
        updateRegistration(0, viewModelState);
        this.mviewModelState = viewModelState;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean viewModelIsAgreementPossible = false;
        String viewModelTitle = null;
        WebViewClient viewModelOnWebViewClient = null;
        EulaWebView.OnBottomReachedListener viewModelOnScrollListener = null;
        View.OnClickListener viewModelOnSkip = null;
        View.OnClickListener viewModelOnAcceptListener = null;
        PrivacyPolicyViewModel viewModel = this.mviewModelState;
        // 17 (full or model) covers the url and both click listeners; 25 adds the accepted bit, 21
        // the webViewClient bit and 19 the scrollListener bit. A change to accepted sets 8, so
        // only 25 matches: the button's enabled state updates and the URL is not reloaded.
        if ((31 & dirtyFlags) != 0L) {
            if ((25 & dirtyFlags) != 0L && viewModel != null) {
                viewModelIsAgreementPossible = viewModel.accepted;
            }
            if ((17 & dirtyFlags) != 0L && viewModel != null) {
                viewModelTitle = viewModel.url;
                viewModelOnSkip = viewModel.dismissClickListener;
                viewModelOnAcceptListener = viewModel.acceptClickListener;
            }
            if ((21 & dirtyFlags) != 0L && viewModel != null) {
                viewModelOnWebViewClient = viewModel.webViewClient;
            }
            if ((19 & dirtyFlags) != 0L && viewModel != null) {
                viewModelOnScrollListener = viewModel.scrollListener;
            }
        }
        if ((17 & dirtyFlags) != 0L) {
            this.policyButtonPositive.setOnClickListener(viewModelOnAcceptListener);
            this.policyButtonNegative.setOnClickListener(viewModelOnSkip);
            BindingAdapters.bindLoadUrl(this.policyWebView, viewModelTitle);
        }
        if ((25 & dirtyFlags) != 0L) {
            this.policyButtonPositive.setEnabled(viewModelIsAgreementPossible);
        }
        if ((19 & dirtyFlags) != 0L) {
            BindingAdapters.bindBottomReachedListener(this.policyWebView, viewModelOnScrollListener);
        }
        if ((21 & dirtyFlags) != 0L) {
            BindingAdapters.bindWebViewClient(this.policyWebView, viewModelOnWebViewClient);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        // 16 is in all four masks, so the next pass reapplies the URL, listeners, client and
        // enabled state.
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelState(fieldId);
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (variableId != 118) {
            return false;
        }
        setViewModelState((PrivacyPolicyViewModel) variable);
        return true;
    }
}
