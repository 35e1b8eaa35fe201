/*
 * Generic base activity for screens backed by an EventBusScreen view model. It wraps the context
 * with Calligraphy, registers itself as the view model's logout listener before the framework
 * onCreate runs, and locks the screen to portrait. Error events reach showSnackbar, which drops a
 * repeat of a status already on screen and otherwise posts a ShowSnackbarTask to the main looper.
 * That task builds the Snackbar and stores it back through setsSnackbar, so sSnackbar is the state
 * shared by showSnackbar, dismissSnackbar and the task. Logout restarts the app through
 * SquaresUtils.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen.LogoutListener;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import tech.storm.squares.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity that shows error snackbars and handles logout.
 */
public abstract class BaseActivity<T extends EventBusScreen> extends BaseViewModelActivity<T> implements LogoutListener {

    /**
     * Last Snackbar built by ShowSnackbarTask; null until the first error has been shown.
     */
    private Snackbar sSnackbar;
    /**
     * Event most recently passed to showSnackbar, kept so the same status can be suppressed while
     * its Snackbar is still visible.
     */
    private EmptyStateViewModel currentEvent;

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * onCreate calls this before super.onCreate and before any content view exists, so
     * implementations must not depend on views.
     */
    public abstract T getViewModel2();

    public final void dismissSnackbar() {
        Snackbar snackbar = getsSnackbar();
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public final void onLogout() {
        SquaresUtils.restartApp(this);
    }

    public final void showSnackbar(EmptyStateViewModel event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        EmptyStateViewModel current = this.currentEvent;
        // Skip when the same status is already being shown
        if (Intrinsics.areEqual(current != null ? current.status : null, event.status)) {
            Snackbar snackbar = getsSnackbar();
            if (snackbar != null && snackbar.isShown()) {
                return;
            }
        }
        this.currentEvent = event;
        // Posting to the main looper lets callers on any thread request a snackbar; all view work
        // happens later inside ShowSnackbarTask.
        new Handler(Looper.getMainLooper()).post(new ShowSnackbarTask(this, event));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getViewModel2().logoutListener = this;
        super.onCreate(savedInstanceState);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        setContentView(R.layout.activity_base);
        android.support.v7.app.AppCompatDelegate.getDefaultNightMode();

    }

    public final Snackbar getsSnackbar() {
        return sSnackbar;
    }

    public final void setsSnackbar(Snackbar snackbar) {
        sSnackbar = snackbar;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private HashMap viewCache;

    @Override
    public View findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
