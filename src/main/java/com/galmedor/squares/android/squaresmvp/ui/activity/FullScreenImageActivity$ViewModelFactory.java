/*
 * Supplies the factory that the full-screen image activity's lazy holder calls once to build its
 * ImagePagerScreen view model. The shared INSTANCE takes no arguments.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImagePagerScreen;

/**
 * Kotlin zero-argument lambda. The zero passed to super is its arity.
 */
final class FullScreenImageActivity$ViewModelFactory extends Lambda implements Function0 {
  public static final FullScreenImageActivity$ViewModelFactory INSTANCE = new FullScreenImageActivity$ViewModelFactory();

  FullScreenImageActivity$ViewModelFactory() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new ImagePagerScreen();
  }
}
