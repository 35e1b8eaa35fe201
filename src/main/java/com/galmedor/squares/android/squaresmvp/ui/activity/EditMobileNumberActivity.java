/*
 * Screen for changing the mobile number, laid out through data binding and driven by a lazily
 * created MobileNumberViewModel that reports back to this activity as its listener. Its callbacks
 * become dialogs: a progress dialog while a request runs, error alerts, and a success alert whose
 * callback closes the screen. Choosing a country goes through CountryPickerActivity, whose result
 * is read in onActivityResult and pushed back into the view model. The listener is assigned only
 * in onCreate.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.binding.ActivityEditMobileNumberBinding;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.ui.utils.RequestCancelListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MobileNumberViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

public final class EditMobileNumberActivity extends BaseActivity implements MobileNumberViewModel.MobileNumberListener {

    /**
     * Built by ViewModelCreator on first access; every later access returns that same instance, so
     * the listener, the binding and both interface accessors share one object.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy((Function0) ViewModelCreator.INSTANCE);

    private HashMap viewCache;

    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EditMobileNumberActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/EditMobileNumberActivityViewModel;"))};
    private static final String TAG = EditMobileNumberActivity.class.getName();

    public static final Companion Companion = new Companion();

    private MobileNumberViewModel getViewModel() {
        return (MobileNumberViewModel) this.viewModel$delegate.getValue();
    }

    // Looks up a view by id once and caches it.
    @Override
    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null entry means either never looked up or a view that was not found, so an id with no
        // matching view is searched again on every call.
        if ((View) this.viewCache.get(id) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = (View) this.viewCache.get(id);
        }

        return view;
    }

    @Override
    public final void onTimestampReady(final String tag) {
        Intrinsics.checkParameterIsNotNull((String) tag, "tag");
        String message = this.getString(R.string.password_first_change_processing_message);
        Intrinsics.checkExpressionValueIsNotNull((String) message, "getString(R.string.passw…hange_processing_message)");
        SquaresUtils.showProgressDialog(this, message, true, (DialogInterface.OnCancelListener) (new RequestCancelListener(tag)));
    }

    @Override
    public final EventBusScreen getViewModel2() {
        return (EventBusScreen) this.getViewModel();
    }

    @Override
    public final LifecycleViewModel getPresenter() {
        return (LifecycleViewModel) this.getViewModel();
    }

    @Override
    public final void onInvalidLength() {
        String title = this.getString(R.string.title_error);
        Intrinsics.checkExpressionValueIsNotNull((String) title, "getString(R.string.title_error)");
        String message = SquaresPreferences.getSystemMessage("EDIT_MOBILE_NUMBER_ERROR_MESSAGE", R.string.edit_mobile_number_invalid);
        SquaresUtils.showAlert(this, title , message);
    }

    @Override
    public final void onBack() {
        this.startActivityForResult(new Intent((Context) this, (Class) CountryPickerActivity.class), 1);
    }

    @Override
    public final void onError() {
        String title = this.getString(R.string.title_error);
        Intrinsics.checkExpressionValueIsNotNull((String) title, "getString(R.string.title_error)");
        String message = SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar);
        SquaresUtils.showAlert(this, title , message);
    }

    @Override
    public final void onNoInternet() {
        String title = this.getString(R.string.title_error);
        Intrinsics.checkExpressionValueIsNotNull((String) title, "getString(R.string.title_error)");
        String message = SquaresPreferences.getSystemMessage("INTERNET_ERROR_SNACKBAR", R.string.internet_error_snackbar);
        SquaresUtils.showAlert(this, title , message);
    }

    @Override
    public final void onSuccess() {
        String title = this.getString(R.string.edit_mobile_number_success_title);
        Intrinsics.checkExpressionValueIsNotNull((String) title, "getString(R.string.edit_…ile_number_success_title)");
        String message = SquaresPreferences.getSystemMessage("EDIT_MOBILE_NUMBER_SUCCESS_MESSAGE", R.string.edit_mobile_number_success_message);
        SquaresUtils.showAlert(this, title, message, (Function0) (new FinishOnSuccessAction()));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == -1) {
                if (data != null) {
                    String country = data.getStringExtra("selected_country");
                    Intrinsics.checkExpressionValueIsNotNull((String) country, "it.getStringExtra(Consta…ryCode.Intent.CountryKey)");
                    String dialCode = data.getStringExtra("selected_dialcode");
                    Intrinsics.checkExpressionValueIsNotNull((String) dialCode, "it.getStringExtra(Consta…yCode.Intent.DialCodeKey)");
                    this.getViewModel().setCountry(country, dialCode);
                }
            }
        }

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding dataBinding = DataBindingUtil.setContentView((Activity) this, R.layout.activity_edit_mobile_number);
        Intrinsics.checkExpressionValueIsNotNull((ViewDataBinding) dataBinding, "DataBindingUtil.setConte…ivity_edit_mobile_number)");
        ActivityEditMobileNumberBinding binding = (ActivityEditMobileNumberBinding) dataBinding;
        // The toolbar is found inside the binding's divider view, and the up and home flags are
        // set only if an action bar exists.
        this.setSupportActionBar((Toolbar) binding.divider.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The listener is assigned before the view model is bound to the layout, so callbacks the
        // layout triggers already reach this activity.
        this.getViewModel().listener = (MobileNumberViewModel.MobileNumberListener) this;
        binding.setViewModel(this.getViewModel());
    }

    private final class FinishOnSuccessAction extends Lambda implements Function0 {
        FinishOnSuccessAction() {
            super(0);
        }

        @Override
        public final Object invoke() {
            EditMobileNumberActivity.this.finish();
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {

    }
}
