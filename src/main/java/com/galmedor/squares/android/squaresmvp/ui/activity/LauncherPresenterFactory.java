/*
 * Shared zero-argument function object whose invoke builds a new GooglePlayViewModel;
 * LauncherActivity's lazy holder calls it once, on first access.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.GooglePlayViewModel;

final class LauncherPresenterFactory extends Lambda implements kotlin.jvm.functions.Function0 {
  public static final LauncherPresenterFactory INSTANCE = new LauncherPresenterFactory();

  LauncherPresenterFactory() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new GooglePlayViewModel();
  }
}
