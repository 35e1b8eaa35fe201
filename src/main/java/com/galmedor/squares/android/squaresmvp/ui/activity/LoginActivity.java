/*
 * Login screen bound to a LoginViewModel that drives it through the LoginCallbacks implemented
 * here. The model is created lazily once per activity, given to the data-binding layout, then
 * pointed back at this activity as its listener. Callbacks show cancelable progress dialogs tied
 * to a request tag, show error alerts, open other screens without finishing, or finish once
 * onProfileLoaded is called. The base context is wrapped by Calligraphy so the screen's layouts
 * pick up its custom fonts.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.ActivityLoginBinding;
import com.galmedor.squares.android.squaresmvp.ui.utils.RequestCancelListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LoginViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class LoginActivity extends BaseViewModelActivity implements LoginViewModel.LoginCallbacks {
  static final KProperty[] propertyDelegates = { Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoginActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/LoginActivityViewModel;"))};
  public static final Companion Companion = new Companion((byte) 0);

  private static final String TAG = LoginActivity.class.getSimpleName();
  private final Lazy presenterLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) LoginPresenterFactory.INSTANCE);
  private HashMap viewCache;

  private final LoginViewModel getViewModel() {
    return (LoginViewModel) presenterLazy.getValue();
  }

  @Override
  public final View findCachedViewById(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      viewCache.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  public final void openScreen(Class<?> targetActivity) {
    Intrinsics.checkParameterIsNotNull(targetActivity, "targetActivity");
    startActivity(new Intent(this, targetActivity));
  }

  @Override
  public final void onLoggedIn(String tag) {
    Intrinsics.checkParameterIsNotNull(tag, "tag");
    String string = getString(R.string.getting_your_information);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.getting_your_information)");
    SquaresUtils.showProgressDialog(this, string, true, (DialogInterface.OnCancelListener) new RequestCancelListener(tag));
  }

  @Override
  protected final void attachBaseContext(Context base) {
    Intrinsics.checkParameterIsNotNull(base, "base");
    super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
  }

  @Override
  public final void showErrorMessage(String errorMessage) {
    Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
    String string = getString(R.string.title_error);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, errorMessage);
  }

  @Override
  public final void showLoading(String tag) {
    Intrinsics.checkParameterIsNotNull(tag, "tag");
    String string = getString(R.string.logging_in);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.logging_in)");
    SquaresUtils.showProgressDialog(this, string, true, (DialogInterface.OnCancelListener) new RequestCancelListener(tag));
  }

  @Override
  public final void showGenericError() {
    String string = getString(R.string.title_error);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar));
  }

  @Override
  public final void showInvalidInput() {
    String string = getString(R.string.title_error);
    Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("LOGIN_USER_ID_EMAIL_IS_INVALID_ERROR", R.string.error_invalid_email));
  }

  @Override
  public final void openSignUp() {
    openScreen(ForgotPasswordActivity.class);
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return getViewModel();
  }

  @Override
  public final void onProfileLoaded() {
    finish();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(byte b) {
      this();
    }
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_login);
    Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "DataBindingUtil.setConte\u2026 R.layout.activity_login)");
    ((ActivityLoginBinding) contentView).setViewModel(getViewModel());
    getViewModel().listener = this;
  }
}
