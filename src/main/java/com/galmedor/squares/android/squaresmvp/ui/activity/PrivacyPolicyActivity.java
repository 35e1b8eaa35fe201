/*
 * Privacy policy screen whose PrivacyPolicyViewModel decides, through the PrivacyPolicyListener
 * callbacks here, whether the user moves on to ChangePasswordActivity or returns to LoginActivity.
 * Back presses and the toolbar home button both go to the model's onDismissRequested instead of
 * closing the screen directly, so these exits pass through the model. Either outcome finishes this
 * activity and starts the next screen.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.binding.ActivityPrivacyPolicyBinding;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PrivacyPolicyViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

public final class PrivacyPolicyActivity extends BaseViewModelActivity implements PrivacyPolicyViewModel.PrivacyPolicyListener {
  static final KProperty[] propertyDelegates = { Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PrivacyPolicyActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/PrivacyPolicyActivityViewModel;"))};
  private final Lazy presenterLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) PrivacyPolicyPresenterFactory.INSTANCE);
  private HashMap viewCache;

  private final PrivacyPolicyViewModel getViewModel() {
    return (PrivacyPolicyViewModel) presenterLazy.getValue();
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
  public final void onAccept() {
    Intent intent = new Intent(this, ChangePasswordActivity.class);
    finish();
    startActivity(intent);
  }

  @Override
  public final void onDismiss() {
    Intent intent = new Intent(this, LoginActivity.class);
    finish();
    startActivity(intent);
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return getViewModel();
  }

  @Override
  public final void onBackPressed() {
    getViewModel().onDismissRequested();
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ActivityPrivacyPolicyBinding activityPrivacyPolicyBinding = (ActivityPrivacyPolicyBinding) DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);
    activityPrivacyPolicyBinding.setViewModel(getViewModel());
    // The toolbar lookup must follow setContentView, otherwise findViewById would find nothing.
    setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
    getViewModel().listener = this;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    if (item.getItemId() != android.R.id.home) {
      return true;
    }
    getViewModel().onDismissRequested();
    return true;
  }
}
