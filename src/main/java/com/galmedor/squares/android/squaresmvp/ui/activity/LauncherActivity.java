/*
 * Start-up router that checks Google Play services and the stored session, then forwards to
 * another screen and finishes. onCreate makes every decision but acts only through the
 * GooglePlayViewModel's listener, which it first points back at this activity, so each outcome
 * arrives as one of the GooglePlayCallbacks methods here. Go by their bodies: onConnected opens
 * LoginActivity, onConnectionSuspended opens MainActivity, onDisconnected starts background
 * services and onPermissionGranted only finishes. launchIntent pairs each start with finish so the
 * launcher leaves the back stack.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.google.android.gms.common.GoogleApiAvailability;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.service.RegistrationIntentService;
import com.galmedor.squares.android.squaresmvp.service.SilentPushHandlerIntentService;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.GooglePlayViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

public final class LauncherActivity extends BaseViewModelActivity implements GooglePlayViewModel.GooglePlayCallbacks {
  static final KProperty[] propertyDelegates = { Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LauncherActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/LauncherActivityViewModel;"))};
  public static final Companion Companion = new Companion((byte) 0);

  private static final String TAG = LauncherActivity.class.getSimpleName();
  private final Lazy presenterLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) LauncherPresenterFactory.INSTANCE);
  private HashMap viewCache;

  /**
   * Starts the target and then finishes, so pressing back on the next screen does not return here.
   */
  private final void launchIntent(Intent intent) {
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    startActivity(intent);
    finish();
  }

  private final GooglePlayViewModel getViewModel() {
    // The lazy holder builds the GooglePlayViewModel once, so the listener set in onCreate and the
    // model read there are the same object.
    return (GooglePlayViewModel) presenterLazy.getValue();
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
  public final void onConnectionFailed(GoogleApiAvailability apiAvailability, int errorCode) {
    Intrinsics.checkParameterIsNotNull(apiAvailability, "apiAvailability");
    Activity activity = this;
    apiAvailability.getErrorDialog(activity, errorCode, SquaresUtils.getRequestCode()).show();
  }

  @Override
  public final void onConnected() {
    launchIntent(new Intent(this, LoginActivity.class));
  }

  @Override
  public final void onConnectionSuspended() {
    launchIntent(new Intent(this, MainActivity.class));
  }

  @Override
  public final void onPermissionGranted() {
    finish();
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return getViewModel();
  }

  @Override
  public final void onDisconnected() {
    SilentPushHandlerIntentService.Starter companion = SilentPushHandlerIntentService.Companion;
    SquaresApplication.Companion companion2 = SquaresApplication.Companion;
    SilentPushHandlerIntentService.Starter.enqueue(SquaresApplication.getAppContext(), "feed");
    SquaresApplication.Companion companion3 = SquaresApplication.Companion;
    Context appContext = SquaresApplication.getAppContext();
    Intent intent = new Intent(appContext, RegistrationIntentService.class);
    SquaresApplication.Companion companion4 = SquaresApplication.Companion;
    SquaresApplication.getAppContext().startService(intent);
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
    setContentView((int) R.layout.activity_launcher);
    // Must be set before the checks below, since every outcome is delivered through this listener;
    // with it set here, the null checks that follow always pass.
    getViewModel().listener = this;
    GooglePlayViewModel viewModel = getViewModel();
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    SquaresApplication.Companion companion = SquaresApplication.Companion;
    int status = apiAvailability.isGooglePlayServicesAvailable(SquaresApplication.getAppContext());
    boolean playServicesAvailable;
    // A status other than 0 (ConnectionResult.SUCCESS) means Play services are missing, out of
    // date or disabled.
    if (status != 0) {
      // Only errors the user can resolve get the error dialog; any other status goes straight to
      // the finish path below.
      if (apiAvailability.isUserResolvableError(status)) {
        GooglePlayViewModel.GooglePlayCallbacks googlePlayCallbacks = viewModel.listener;
        if (googlePlayCallbacks != null) {
          Intrinsics.checkExpressionValueIsNotNull((Object) apiAvailability, "apiAvailability");
          googlePlayCallbacks.onConnectionFailed(apiAvailability, status);
        }
      }
      playServicesAvailable = false;
    } else {
      playServicesAvailable = true;
    }
    // Unusable services end in onPermissionGranted, which finishes the activity; a resolvable
    // error shows its dialog first and then still reaches this branch.
    if (!playServicesAvailable) {
      GooglePlayViewModel.GooglePlayCallbacks googlePlayCallbacks2 = viewModel.listener;
      if (googlePlayCallbacks2 != null) {
        googlePlayCallbacks2.onPermissionGranted();
      }
    } else {
      // Example: signed in and onboarded runs cleanup, starts the services, drops any saved draft
      // and opens MainActivity; signed in but not onboarded clears the session and opens
      // LoginActivity; not signed in opens LoginActivity with the session untouched.
      if (SquaresPreferences.isSignedIn()) {
        if (SquaresPreferences.isOnboarded()) {
          SquaresUtils.scheduleFeedCleanup();
          GooglePlayViewModel.GooglePlayCallbacks googlePlayCallbacks3 = viewModel.listener;
          if (googlePlayCallbacks3 != null) {
            googlePlayCallbacks3.onDisconnected();
          }
          // The saved draft is cleared only when one exists, before MainActivity is opened.
          if (SquaresPreferences.getEditedFeedEntryDraft() != null) {
            SquaresPreferences.clearEditedFeedEntryDraft();
          }
          GooglePlayViewModel.GooglePlayCallbacks googlePlayCallbacks4 = viewModel.listener;
          if (googlePlayCallbacks4 != null) {
            googlePlayCallbacks4.onConnectionSuspended();
          }
        } else {
          // Clearing the session first means LoginActivity starts from a signed-out state.
          SquaresPreferences.clearSession();
          GooglePlayViewModel.GooglePlayCallbacks googlePlayCallbacks5 = viewModel.listener;
          if (googlePlayCallbacks5 != null) {
            googlePlayCallbacks5.onConnected();
          }
        }
      } else {
        GooglePlayViewModel.GooglePlayCallbacks googlePlayCallbacks6 = viewModel.listener;
        if (googlePlayCallbacks6 != null) {
          googlePlayCallbacks6.onConnected();
        }
      }
    }
  }
}
