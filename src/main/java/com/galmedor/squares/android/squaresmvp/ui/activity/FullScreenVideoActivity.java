/*
 * Fullscreen video player built on ExoPlayer, with the player and its playback state held in a
 * VideoPlayerScreen view model. onCreate binds the layout and copies the "video" URL from the
 * intent. onResume builds and prepares a player through initPlayer when the view model has none,
 * and onPause releases it. The resume window, resume position and play-when-ready flag go into the
 * instance-state bundle on save and come back on restore, so the next initPlayer continues from
 * there. The view model's callbacks show or hide the action bar, the player controller and the
 * system UI. On API 23 and above, a storage-permission request can delay player setup until
 * onRequestPermissionsResult.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.galmedor.squares.android.squaresmvp.binding.ActivityFullscreenVideoBinding;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.VideoPlayerScreen;

import java.util.HashMap;

import tech.storm.squares.R;

public final class FullScreenVideoActivity extends BaseViewModelActivity implements VideoPlayerScreen.VideoPlayerListener {
  static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FullScreenVideoActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FullScreenVideoActivityViewModel;"))};
  public static final Companion companion = new Companion((byte) 0);
  private static final String TAG = FullScreenVideoActivity.class.getName();
  /**
   * Set in onCreate. Every reader throws an uninitialized-property exception if it runs first.
   */
  public ActivityFullscreenVideoBinding binding;
  private HashMap cachedViews;
  /**
   * Created on the first getViewModel call and reused afterwards, so the player survives as long
   * as this activity instance does.
   */
  private final Lazy viewModelLazy = LazyKt.lazy((Function0) FullScreenVideoActivity$ViewModelFactory.INSTANCE);

  private VideoPlayerScreen getViewModel() {
    return (VideoPlayerScreen) this.viewModelLazy.getValue();
  }

  /**
   * Builds the player pipeline: bandwidth meter, adaptive track selector, default load control,
   * and a data source whose user agent is built from the package name. These feed an
   * ExtractorMediaSource for videoUrl. videoUrl must already be set, or this throws.
   */
  private void initPlayer() {
    if (Build.VERSION.SDK_INT >= 23) {
      Activity activity = (Activity) this;
      Uri[] uriArr = new Uri[1];
      String str = getViewModel().videoUrl;
      if (str == null) {
        Intrinsics.throwUninitializedPropertyAccessException("videoUrl");
      }
      uriArr[0] = Uri.parse(str);
      // If ExoPlayer's helper starts a permission request, setup stops here. It resumes in
      // onRequestPermissionsResult.
      if (Util.maybeRequestReadExternalStoragePermission(activity, uriArr)) {
        return;
      }
    }
    VideoPlayerScreen viewModel = getViewModel();
    Context context = (Context) this;
    String packageName = getPackageName();
    Intrinsics.checkExpressionValueIsNotNull((Object) packageName, "packageName");
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(packageName, "packageName");
    BandwidthMeter bandwidthMeter = (BandwidthMeter) new DefaultBandwidthMeter();
    TrackSelection.Factory trackSelectionFactory = (TrackSelection.Factory) new AdaptiveTrackSelection.Factory(bandwidthMeter);
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    DefaultLoadControl loadControl = new DefaultLoadControl();
    String userAgent = Util.getUserAgent(context, packageName);
    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    String videoUrl = viewModel.videoUrl;
    if (videoUrl == null) {
      Intrinsics.throwUninitializedPropertyAccessException("videoUrl");
    }
    Uri uri = Uri.parse(videoUrl);
    ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, (DataSource.Factory) dataSourceFactory, (ExtractorsFactory) extractorsFactory);
    // A new player is created, given the view model as its event listener, and set to
    // playWhenReady only when none exists. An existing player is prepared again with a new media
    // source.
    if (viewModel.player == null) {
      viewModel.setPlayer(ExoPlayerFactory.newSimpleInstance(context, (TrackSelector) trackSelector, (LoadControl) loadControl));
      SimpleExoPlayer player = viewModel.player;
      if (player == null) {
        Intrinsics.throwNpe();
      }
      player.addListener((com.google.android.exoplayer2.ExoPlayer.EventListener) viewModel);
      SimpleExoPlayer currentPlayer = viewModel.player;
      if (currentPlayer == null) {
        Intrinsics.throwNpe();
      }
      currentPlayer.setPlayWhenReady(viewModel.playWhenReady);
    }
    // A resumeWindow of -1 means there is no saved position. For example, a saved window of 0 and
    // position 5000 seeks there first. prepare is then called with resetPosition false, so that
    // seek is kept; without a saved window, prepare resets to the start.
    boolean haveResumePosition = viewModel.resumeWindow != -1;
    if (haveResumePosition) {
      SimpleExoPlayer player = viewModel.player;
      if (player == null) {
        Intrinsics.throwNpe();
      }
      player.seekTo(viewModel.resumeWindow, viewModel.resumePosition);
    }
    SimpleExoPlayer player = viewModel.player;
    if (player == null) {
      Intrinsics.throwNpe();
    }
    player.prepare((MediaSource) mediaSource, !haveResumePosition, false);
    viewModel.needsRestore = false;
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
  public final void onClose() {
    if (Build.VERSION.SDK_INT >= 21) {
      finishAfterTransition();
    } else {
      finish();
    }
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
    Intrinsics.checkParameterIsNotNull(keyEvent, "event");
    if (getSupportActionBar() != null) {
      onPaused();
    }
    if (!super.dispatchKeyEvent(keyEvent)) {
      ActivityFullscreenVideoBinding activityFullscreenVideoBinding = this.binding;
      if (activityFullscreenVideoBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
      }
      if (!((SimpleExoPlayerView) activityFullscreenVideoBinding.getRoot().findViewById(R.id.fullscreen_video)).dispatchMediaKeyEvent(keyEvent)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void onReady() {
    getViewModel().controlsVisible = false;
    ActionBar actionBar = getSupportActionBar();
    Boolean isShowing;
    if (actionBar != null) {
      isShowing = actionBar.isShowing();
    } else {
      isShowing = null;
    }
    if (isShowing == null) {
      Intrinsics.throwNpe();
    }
    if (isShowing) {
      ActionBar shownActionBar = getSupportActionBar();
      if (shownActionBar != null) {
        shownActionBar.hide();
      }
    }
    // Toggles the navigation, fullscreen and immersive-sticky system UI flags.
    int flags = getWindow().getDecorView().getSystemUiVisibility() | 2;
    if (Build.VERSION.SDK_INT >= 16) {
      flags ^= 4;
    }
    // The second flag is applied only from API 19 and the first from API 16. Below API 16, only
    // the bit ORed in above changes.
    int newFlags = Build.VERSION.SDK_INT >= 19 ? flags ^ 0x1000 : flags;
    getWindow().getDecorView().setSystemUiVisibility(newFlags);
  }

  @Override
  public final void onPlayerReset() {
    getViewModel().controlsVisible = true;
    ActionBar actionBar = getSupportActionBar();
    Boolean isShowing;
    if (actionBar != null) {
      isShowing = actionBar.isShowing();
    } else {
      isShowing = null;
    }
    if (isShowing == null) {
      Intrinsics.throwNpe();
    }
    if (!isShowing) {
      ActionBar hiddenActionBar = getSupportActionBar();
      if (hiddenActionBar != null) {
        hiddenActionBar.show();
      }
    }
    getWindow().getDecorView().setSystemUiVisibility(1792);
  }

  @Override
  public final LifecycleViewModel getPresenter() {
    return (LifecycleViewModel) getViewModel();
  }

  @Override
  public final void onPaused() {
    ActivityFullscreenVideoBinding activityFullscreenVideoBinding = this.binding;
    if (activityFullscreenVideoBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    ((SimpleExoPlayerView) activityFullscreenVideoBinding.getRoot().findViewById(R.id.fullscreen_video)).showController();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();
    }
  }

  @Override
  public final void onPlaying() {
    ActivityFullscreenVideoBinding activityFullscreenVideoBinding = this.binding;
    if (activityFullscreenVideoBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    ((SimpleExoPlayerView) activityFullscreenVideoBinding.getRoot().findViewById(R.id.fullscreen_video)).hideController();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView((int) R.layout.activity_fullscreen_video);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(false);
      actionBar.hide();
    }
    ViewDataBinding contentView = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_video);
    Intrinsics.checkExpressionValueIsNotNull((Object) contentView, "DataBindingUtil.setConte…ctivity_fullscreen_video)");
    this.binding = (ActivityFullscreenVideoBinding) contentView;
    getViewModel().listener = this;
    ActivityFullscreenVideoBinding activityFullscreenVideoBinding = this.binding;
    if (activityFullscreenVideoBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    activityFullscreenVideoBinding.setViewModel(getViewModel());
    ActivityFullscreenVideoBinding activityFullscreenVideoBinding2 = this.binding;
    if (activityFullscreenVideoBinding2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    ((SimpleExoPlayerView) activityFullscreenVideoBinding2.getRoot().findViewById(R.id.fullscreen_video)).requestFocus();
    // videoUrl stays unset when the intent has no "video" extra. initPlayer then throws when it
    // reads it.
    if (getIntent().hasExtra("video")) {
      VideoPlayerScreen viewModel = getViewModel();
      String stringExtra = getIntent().getStringExtra("video");
      Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra, "intent.getStringExtra(Constants.Feed.Video)");
      Intrinsics.checkParameterIsNotNull(stringExtra, "<set-?>");
      viewModel.videoUrl = stringExtra;
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    getViewModel().releasePlayer();
    VideoPlayerScreen viewModel = getViewModel();
    viewModel.resumeWindow = -1;
    viewModel.resumePosition = -9223372036854775807L;
    setIntent(intent);
    if (intent.hasExtra("video")) {
      String stringExtra = intent.getStringExtra("video");
      Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra, "intent.getStringExtra(Constants.Feed.Video)");
      viewModel.videoUrl = stringExtra;
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    Intrinsics.checkParameterIsNotNull(menuItem, "item");
    switch (menuItem.getItemId()) {
      // The up button closes the screen. The item is then passed to the default handler anyway,
      // and its result is returned.
      case android.R.id.home:
        onClose();
        break;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public final void onPause() {
    super.onPause();
    getViewModel().releasePlayer();
  }

  @Override
  public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
    Intrinsics.checkParameterIsNotNull(strArr, "permissions");
    Intrinsics.checkParameterIsNotNull(iArr, "grantResults");
    if (!(iArr.length == 0)) {
      if (iArr[0] == 0) {
        initPlayer();
        return;
      }
    }
    onClose();
  }

  @Override
  protected final void onRestoreInstanceState(Bundle bundle) {
    Intrinsics.checkParameterIsNotNull(bundle, "savedInstanceState");
    VideoPlayerScreen viewModel = getViewModel();
    Intrinsics.checkParameterIsNotNull(bundle, "savedInstanceState");
    viewModel.resumePosition = bundle.getLong(VideoPlayerScreen.getKeyResumePosition(), -9223372036854775807L);
    viewModel.resumeWindow = bundle.getInt(VideoPlayerScreen.getKeyResumeWindow(), -1);
    viewModel.playWhenReady = bundle.getBoolean(VideoPlayerScreen.getKeyPlayWhenReady(), true);
    super.onRestoreInstanceState(bundle);
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (getViewModel().player == null) {
      initPlayer();
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle) {
    Intrinsics.checkParameterIsNotNull(bundle, "outState");
    VideoPlayerScreen viewModel = getViewModel();
    VideoPlayerScreen.Companion positionKeyOwner = VideoPlayerScreen.Companion;
    bundle.putLong(VideoPlayerScreen.getKeyResumePosition(), viewModel.resumePosition);
    VideoPlayerScreen.Companion windowKeyOwner = VideoPlayerScreen.Companion;
    bundle.putInt(VideoPlayerScreen.getKeyResumeWindow(), viewModel.resumeWindow);
    VideoPlayerScreen.Companion playWhenReadyKeyOwner = VideoPlayerScreen.Companion;
    bundle.putBoolean(VideoPlayerScreen.getKeyPlayWhenReady(), viewModel.playWhenReady);
    super.onSaveInstanceState(bundle);
  }

  @Override
  public final void onWindowFocusChanged(boolean z) {
    super.onWindowFocusChanged(z);
    ActivityFullscreenVideoBinding activityFullscreenVideoBinding = this.binding;
    if (activityFullscreenVideoBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
    View findViewById = activityFullscreenVideoBinding.getRoot().findViewById(R.id.bottom_space);
    if (findViewById != null) {
      int i = 0;
      if (Build.VERSION.SDK_INT >= 17) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int i2 = displayMetrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        if (displayMetrics.heightPixels > i2) {
          i = displayMetrics.heightPixels - i2;
        }
      }
      findViewById.getLayoutParams().height = i;
      findViewById.requestLayout();
    }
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
}
