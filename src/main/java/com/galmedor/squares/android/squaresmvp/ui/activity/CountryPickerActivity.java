/*
 * Full-screen country list that returns the user's choice to the calling activity. onCreate
 * replaces the base layout with a data-bound picker layout and makes the toolbar the action bar
 * with an up arrow. It then gives the lazily created CountryPickerViewModel to the binding and
 * sets this activity as the view model's delegate. When the view model reports a click through
 * onCountryClick, the country's name, code and dial code go back as RESULT_OK extras and the
 * activity finishes. The up arrow instead finishes with RESULT_CANCELED and an empty Intent.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.binding.ActivityCountryPickerBinding;
import com.galmedor.squares.android.squaresmvp.model.Country;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CountryPickerViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import tech.storm.squares.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that lets the user pick a country.
 */
public final class CountryPickerActivity extends BaseActivity
        implements CountryPickerViewModel.CountryPickerDelegate {
    /**
     * Reflection metadata describing the lazily delegated viewModel property.
     */
    static final KProperty[] $delegatedProperties = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(CountryPickerActivity.class), "viewModel",
            "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/CountryPickerActivityViewModel;"))};
    /**
     * Separate from BaseActivity's cache because this class overrides findCachedViewById with its
     * own map.
     */
    private HashMap viewCache4;
    /**
     * Built on first access by ViewModelFactory; every later access returns that same
     * CountryPickerViewModel.
     */
    private final Lazy viewModel = LazyKt.lazy(ViewModelFactory.INSTANCE);


    /**
     * getViewModel2, which BaseActivity.onCreate uses to register the logout listener, and
     * getPresenter both go through here, so they share one instance.
     */
    private final CountryPickerViewModel getPickerViewModel() {
        Lazy lazy = viewModel;
        return (CountryPickerViewModel) lazy.getValue();
    }

    @Override
    public final View findCachedViewById(int i) {
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache4.put(Integer.valueOf(i), view);
        }
        return view;
    }


    @Override
    public final void onCountryClick(Country country) {
        Intrinsics.checkParameterIsNotNull(country, "item");
        Intent intent = new Intent();
        // The caller must read the result Intent with these keys: selected_country,
        // selected_country_code and selected_dialcode.
        intent.putExtra("selected_country", country.countryName);
        intent.putExtra("selected_country_code", country.countryCode);
        intent.putExtra("selected_dialcode", country.dialCode);
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    @Override
    protected final void attachBaseContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "base");
        Context wrap = CalligraphyContextWrapper.wrap(context);
        Intrinsics.checkExpressionValueIsNotNull(wrap, "CalligraphyContextWrapper.wrap(base)");
        // Throws if the wrap returned null; otherwise hands off to BaseActivity's override, which
        // wraps the context once more.
        super.attachBaseContext(wrap);
    }

    @Override
    public final EventBusScreen getViewModel2() {
        return getPickerViewModel();
    }

    @Override
    public final LifecycleViewModel getPresenter() {
        return getPickerViewModel();
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        // The toolbar is looked up once the picker layout has replaced activity_base.
        super.onCreate(bundle);
        ViewDataBinding contentView = DataBindingUtil.setContentView((Activity) this, R.layout.activity_country_picker);
        // If the layout lacks R.id.toolbar this passes null, and getSupportActionBar may then
        // return null, hence the check below.
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intrinsics.checkExpressionValueIsNotNull(contentView, "DataBindingUtil.setConte\u2026.activity_country_picker)");
        ActivityCountryPickerBinding activityCountryPickerBinding = (ActivityCountryPickerBinding) contentView;
        CountryPickerViewModel pickerViewModel = getPickerViewModel();
        // The delegate is assigned before the binding receives the view model, so callbacks from
        // bound views already have a target.
        CountryPickerViewModel.CountryPickerDelegate countryPickerDelegate = this;
        Intrinsics.checkParameterIsNotNull(countryPickerDelegate, "<set-?>");
        pickerViewModel.countryPickerActivityDelegate = countryPickerDelegate;
        activityCountryPickerBinding.setViewModel(getPickerViewModel());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // 0 is Activity.RESULT_CANCELED; returning true consumes the event, so
                // BaseActivity's handler, which would also call finish, is not reached.
                setResult(0, new Intent());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


}
