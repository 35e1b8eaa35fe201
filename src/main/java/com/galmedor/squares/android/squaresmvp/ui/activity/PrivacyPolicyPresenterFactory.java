/*
 * Shared zero-argument function object that PrivacyPolicyActivity's lazy holder calls once to
 * build a new PrivacyPolicyViewModel.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PrivacyPolicyViewModel;

final class PrivacyPolicyPresenterFactory extends Lambda implements kotlin.jvm.functions.Function0 {
  public static final PrivacyPolicyPresenterFactory INSTANCE = new PrivacyPolicyPresenterFactory();

  PrivacyPolicyPresenterFactory() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new PrivacyPolicyViewModel();
  }
}
