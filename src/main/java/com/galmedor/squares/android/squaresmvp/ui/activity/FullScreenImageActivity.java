/*
 * Full-screen image pager driven by an ImagePagerScreen view model. The view model gets the image
 * URL array and the start index from the launching intent. onCreate registers this activity as the
 * view model's listener, postpones the enter transition, and binds the view model to the layout.
 * The listener callbacks close the screen: dismiss finishes after the transition and swipe-back
 * finishes at once. Back navigation steps through the pager before it leaves.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.galmedor.squares.android.squaresmvp.binding.ActivityFullscreenImageBinding;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImagePagerScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;

import java.util.HashMap;

import tech.storm.squares.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class FullScreenImageActivity extends BaseViewModelActivity implements ImagePagerScreen.PagerListener {
  static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FullScreenImageActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FullScreenImageActivityViewModel;"))};
  public static final Companion companion = new Companion((byte) 0);
  private static final String TAG = FullScreenImageActivity.class.getName();
  private HashMap cachedViews;
  /**
   * Captured once in the constructor and returned by getSupportFragmentManager2.
   */
  private final FragmentManager fragmentManager;
  /**
   * Created on the first getViewModel call and reused afterwards.
   */
  private final Lazy viewModelLazy = LazyKt.lazy((Function0) FullScreenImageActivity$ViewModelFactory.INSTANCE);

  public FullScreenImageActivity() {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "supportFragmentManager");
    this.fragmentManager = supportFragmentManager;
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
  protected final void attachBaseContext(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "base");
    super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
  }

  public final ImagePagerScreen getViewModel() {
    return (ImagePagerScreen) this.viewModelLazy.getValue();
  }

  @Override
  public final FragmentManager getSupportFragmentManager2() {
    return this.fragmentManager;
  }

  @Override
  public final void onDismiss() {
    finishAfterTransition();
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return (LifecycleViewModel) getViewModel();
  }

  @Override
  public final void onSwipeBack() {
    finish();
  }

  @Override
  public final void onBackPressed() {
    if (((ViewPager) findCachedViewById(R.id.pager)).getCurrentItem() == 0) {
      super.onBackPressed();
      return;
    }
    ((ViewPager) findCachedViewById(R.id.pager)).setCurrentItem(((ViewPager) findCachedViewById(R.id.pager)).getCurrentItem() - 1);
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    getViewModel().listener = this;
    super.onCreate(bundle);
    ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_image);
    Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "DataBindingUtil.setConte…ctivity_fullscreen_image)");
    ActivityFullscreenImageBinding activityFullscreenImageBinding = (ActivityFullscreenImageBinding) contentView;
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
    }
    // Delays the shared-element enter animation until something asks for it to start.
    supportPostponeEnterTransition();
    // May be null if the launching intent has no "images" extra.
    getViewModel().imageUrls = getIntent().getStringArrayExtra("images");
    ImagePagerScreen viewModel = getViewModel();
    // Both currentPage and startPage take the intent's "index", which defaults to 0 when absent.
    // The property-changed notification then goes out before the binding receives the view model.
    int intExtra = getIntent().getIntExtra("index", 0);
    viewModel.currentPage = intExtra;
    viewModel.startPage = intExtra;
    viewModel.notifyPropertyChanged(99);
    activityFullscreenImageBinding.setViewModel(getViewModel());
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    boolean z;
    Intrinsics.checkParameterIsNotNull(menuItem, "item");
    switch (menuItem.getItemId()) {
      // The toolbar's up button goes through the view model's onPulledBack instead of finishing
      // directly, and reports the event as handled.
      case android.R.id.home:
        getViewModel().onPulledBack();
        z = true;
        break;
      default:
        z = super.onOptionsItemSelected(menuItem);
        break;
    }
    return z;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }
}
