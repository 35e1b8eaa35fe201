/*
 * Help screen that shows a toolbar with up navigation and gives its layout one ContactFragment
 * presenter, created on first use and kept for the activity's life by a Kotlin lazy holder. The
 * presenter calls back into this activity through ContactFragment.Listener to open the phone
 * dialer or an email app chooser. getViewModel2 and getPresenter both return that same presenter
 * object, so callers asking for either role share one instance. onCreate registers the activity as
 * listener before handing the presenter to the data-binding layout.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.binding.ActivityHelpBinding;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ContactFragment;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

public final class HelpActivity extends BaseActivity implements ContactFragment.Listener {
  static final KProperty[] propertyDelegates = { Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HelpActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/HelpActivityViewModel;"))};
  public static final Companion Companion = new Companion((byte) 0);

  private static final String TAG = HelpActivity.class.getSimpleName();
  /**
   * getViewModel reads through this holder on every call; HelpPresenterFactory builds a new
   * ContactFragment each time its invoke() runs.
   */
  private final Lazy presenterLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) HelpPresenterFactory.INSTANCE);
  private HashMap viewCache;

  /**
   * LazyKt.lazy computes the value on the first getValue call and returns the cached instance
   * after that, so every caller in this class gets the same ContactFragment.
   */
  private final ContactFragment getViewModel() {
    return (ContactFragment) presenterLazy.getValue();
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
  public final void openDialer(Uri number) {
    // Throws at once if number is null, before any Intent is built.
    Intrinsics.checkParameterIsNotNull(number, "number");
    // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
    // call permission is needed.
    Intent intent = new Intent("android.intent.action.DIAL");
    intent.setData(number);
    startActivity(intent);
  }

  @Override
  public final void sendEmail(String[] email, String subject) {
    Intrinsics.checkParameterIsNotNull(email, "email");
    Intrinsics.checkParameterIsNotNull(subject, "subject");
    Intent intent = new Intent("android.intent.action.SEND");
    // The message/rfc822 type narrows the chooser to apps that handle email messages.
    intent.setType("message/rfc822");
    // EXTRA_EMAIL takes a String array of recipient addresses, which is why email is an array.
    intent.putExtra("android.intent.extra.EMAIL", email);
    intent.putExtra("android.intent.extra.SUBJECT", subject);
    try {
      // Wrapping in a chooser titled with email_select_app_title makes the system ask which app to
      // use rather than picking a default.
      startActivity(Intent.createChooser(intent, getString(R.string.email_select_app_title)));
    } catch (ActivityNotFoundException notFound) {
      String string = getString(R.string.email_no_install_error_message);
      Intrinsics.checkExpressionValueIsNotNull((Object) string, "getString(R.string.email_no_install_error_message)");
      SquaresUtils.showAlert(this, "", string);
    }
  }

  @Override
  public final EventBusScreen getViewModel2() {
    return getViewModel();
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return getViewModel();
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
    ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_help);
    Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "DataBindingUtil.setConte\u2026, R.layout.activity_help)");
    ActivityHelpBinding activityHelpBinding = (ActivityHelpBinding) contentView;
    // The toolbar is found through the binding's root view; if getSupportActionBar then returns
    // null, the up-button setup is skipped.
    setSupportActionBar((Toolbar) activityHelpBinding.rootView.findViewById(R.id.toolbar));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
    // The listener is set before the binding receives the presenter, so the presenter already has
    // this activity when bound views start using it.
    getViewModel().setListener(this);
    activityHelpBinding.setViewModel(getViewModel());
  }
}
