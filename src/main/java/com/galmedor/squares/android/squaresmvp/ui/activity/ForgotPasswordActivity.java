/*
 * Forgot-password screen that binds a PasswordResetScreen view model to its layout and reacts to
 * that view model's callbacks. The view model is created lazily on first use. onCreate inflates
 * the binding and then makes this activity the view model's listener. After that the listener
 * methods show a progress dialog, hide the keyboard, or raise alerts. A successful reset closes
 * the screen once the alert is dismissed, through FinishAction.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.ActivityForgotPasswordBinding;
import com.galmedor.squares.android.squaresmvp.ui.utils.RequestCancelListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PasswordResetScreen;

import java.util.HashMap;

import tech.storm.squares.R;

public final class ForgotPasswordActivity extends BaseActivity implements PasswordResetScreen.PasswordResetListener {
  /**
   * Kotlin property metadata for the lazily delegated viewModel property. Nothing in this class
   * reads it.
   */
  static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ForgotPasswordActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/ForgotPasswordActivityViewModel;"))};
  public static final Companion companion = new Companion((byte) 0);
  private static final String TAG = ForgotPasswordActivity.class.getName();
  /**
   * Set in onCreate. Accessors throw an uninitialized-property exception if they run before that.
   */
  public ActivityForgotPasswordBinding binding;
  private HashMap cachedViews;
  /**
   * The factory runs on the first getViewModel call. Every later call returns that same instance,
   * so the listener and the binding share one view model.
   */
  private final Lazy viewModelLazy = LazyKt.lazy((Function0) ForgotPasswordActivity$ViewModelFactory.INSTANCE);

  private PasswordResetScreen getViewModel() {
    return (PasswordResetScreen) this.viewModelLazy.getValue();
  }

  @Override
  public final View findCachedViewById(int i) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }
    View view = (View) this.cachedViews.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      this.cachedViews.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  public final void onEmailSent(String str) {
    Intrinsics.checkParameterIsNotNull(str, "tag");
    String string = getString(R.string.sending_request);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.sending_request)");
    SquaresUtils.showProgressDialog(this, string, true, (DialogInterface.OnCancelListener) new RequestCancelListener(str));
  }

  @Override
  public final EventBusScreen getViewModel2() {
    return (EventBusScreen) getViewModel();
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return (LifecycleViewModel) getViewModel();
  }

  @Override
  public final void onSubmit() {
    ActivityForgotPasswordBinding activityForgotPasswordBinding = this.binding;
    if (activityForgotPasswordBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    EditText editText = (EditText) activityForgotPasswordBinding.getRoot().findViewById(R.id.et_email);
    Intrinsics.checkExpressionValueIsNotNull((Object) editText, "binding.root.et_email");
    SquaresUtils.hideKeyboard(this, editText);
  }

  @Override
  public final void onSuccess() {
    // The alert is shown with an empty title. Its FinishAction runs when the user dismisses it.
    String string = getString(R.string.password_reset_email_sent);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.password_reset_email_sent)");
    SquaresUtils.showAlert(this, "", string, new FinishAction());
  }

  @Override
  public final void onInvalidEmail() {
    String string = getString(R.string.title_error);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("LOGIN_USER_ID_EMAIL_IS_INVALID_ERROR", R.string.error_invalid_email));
  }

  @Override
  public final void onNoInternet() {
    String string = getString(R.string.title_error);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("INTERNET_ERROR_SNACKBAR", R.string.internet_error_snackbar));
  }

  @Override
  public final void onError() {
    String string = getString(R.string.title_error);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar));
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
    Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "DataBindingUtil.setConte\u2026activity_forgot_password)");
    this.binding = (ActivityForgotPasswordBinding) contentView;
    setSupportActionBar((Toolbar) findCachedViewById(R.id.forgot_password_toolbar).findViewById(R.id.toolbar));
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      // Shows a close icon instead of the usual back arrow for the up action.
      actionBar.setHomeAsUpIndicator((int) R.drawable.met_ic_close);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // The listener is assigned before the view model goes into the binding, so callbacks raised by
    // bound UI already have a receiver.
    getViewModel().listener = this;
    ActivityForgotPasswordBinding activityForgotPasswordBinding = this.binding;
    if (activityForgotPasswordBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    activityForgotPasswordBinding.setViewModel(getViewModel());
  }

  /**
   * Empty companion holder. Its byte constructor only forwards to the private one.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }

  // Closes the screen once the confirmation alert is dismissed.
  public final class FinishAction extends Lambda implements Function0 {
    FinishAction() {
      super(0);
    }

    @Override
    public final Object invoke() {
      ForgotPasswordActivity.this.finish();
      return Unit.INSTANCE;
    }
  }
}
