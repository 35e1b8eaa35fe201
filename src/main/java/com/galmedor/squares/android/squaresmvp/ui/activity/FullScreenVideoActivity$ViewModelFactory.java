/*
 * Supplies the factory that the full-screen video activity's lazy holder calls once to create its
 * VideoPlayerScreen view model. The shared INSTANCE takes no arguments.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.VideoPlayerScreen;

/**
 * Kotlin zero-argument lambda. The zero passed to super is its arity.
 */
final class FullScreenVideoActivity$ViewModelFactory extends Lambda implements Function0 {
  public static final FullScreenVideoActivity$ViewModelFactory INSTANCE = new FullScreenVideoActivity$ViewModelFactory();

  FullScreenVideoActivity$ViewModelFactory() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new VideoPlayerScreen();
  }
}
