package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import b.b_2;
import b.c.b.g;
import b.c.b.k;
import b.c.b.m;
import b.c_2;
import b.e.e_2;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.ActivityLoginBinding;
import com.galmedor.squares.android.squaresmvp.ui.utils.RequestCancelListener;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LoginActivityViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class LoginActivity extends ViewModelActivity implements LoginActivityViewModel.LoginCallbacks {
  static final e_2[] propertyDelegates = {(e_2) m.a(new k(m.a(LoginActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/LoginActivityViewModel;"))};
  public static final Companion Companion = new Companion((byte) 0);

  private static final String TAG = LoginActivity.class.getSimpleName();
  private final b_2 presenterLazy = c_2.a((b.c.a.a_2) LoginPresenterFactory.INSTANCE);
  private HashMap viewCache;

  private final LoginActivityViewModel getViewModel() {
    return (LoginActivityViewModel) presenterLazy.a();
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
    g.b(targetActivity, "targetActivity");
    startActivity(new Intent(this, targetActivity));
  }

  @Override
  public final void onLoggedIn(String tag) {
    g.b(tag, "tag");
    SquaresUtils squaresUtils = SquaresUtils.INSTANCE;
    String string = getString(R.string.getting_your_information);
    g.a((Object) string, "getString(R.string.getting_your_information)");
    SquaresUtils.showProgressDialog(this, string, true, (DialogInterface.OnCancelListener) new RequestCancelListener(tag));
  }

  /**
   * Wrapping the base context lets Calligraphy apply its fonts to views inflated by this activity.
   */
  @Override
  protected final void attachBaseContext(Context base) {
    g.b(base, "base");
    super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
  }

  @Override
  public final void showErrorMessage(String errorMessage) {
    g.b(errorMessage, "errorMessage");
    SquaresUtils squaresUtils = SquaresUtils.INSTANCE;
    String string = getString(R.string.title_error);
    g.a((Object) string, "getString(R.string.title_error)");
    SquaresUtils.showAlert(this, string, errorMessage);
  }

  @Override
  public final void showLoading(String tag) {
    g.b(tag, "tag");
    SquaresUtils squaresUtils = SquaresUtils.INSTANCE;
    String string = getString(R.string.logging_in);
    g.a((Object) string, "getString(R.string.logging_in)");
    SquaresUtils.showProgressDialog(this, string, true, (DialogInterface.OnCancelListener) new RequestCancelListener(tag));
  }

  @Override
  public final void showGenericError() {
    SquaresUtils squaresUtils = SquaresUtils.INSTANCE;
    String string = getString(R.string.title_error);
    g.a((Object) string, "getString(R.string.title_error)");
    SquaresPreferences squaresPreferences = SquaresPreferences.instance;
    // The message comes from getSystemMessage under the key "SERVER_ERROR_SNACKBAR", with the
    // string resource passed alongside.
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar));
  }

  @Override
  public final void showInvalidInput() {
    SquaresUtils squaresUtils = SquaresUtils.INSTANCE;
    String string = getString(R.string.title_error);
    g.a((Object) string, "getString(R.string.title_error)");
    SquaresPreferences squaresPreferences = SquaresPreferences.instance;
    // The message comes from getSystemMessage under the key
    // "LOGIN_USER_ID_EMAIL_IS_INVALID_ERROR", with the email error resource passed alongside.
    SquaresUtils.showAlert(this, string, SquaresPreferences.getSystemMessage("LOGIN_USER_ID_EMAIL_IS_INVALID_ERROR", R.string.error_invalid_email));
  }

  /**
   * Opens ForgotPasswordActivity.
   */
  @Override
  public final void openSignUp() {
    openScreen(ForgotPasswordActivity.class);
  }

  @Override
  public final LifecycleViewModel getLifecycleViewModel() {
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
    g.a((Object) contentView, "DataBindingUtil.setConte\u2026 R.layout.activity_login)");
    ((ActivityLoginBinding) contentView).setViewModel(getViewModel());
    getViewModel().listener = this;
  }
}
