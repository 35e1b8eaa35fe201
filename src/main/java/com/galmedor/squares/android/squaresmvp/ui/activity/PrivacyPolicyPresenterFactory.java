package com.galmedor.squares.android.squaresmvp.ui.activity;

import b.c.b.h;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PrivacyPolicyActivityViewModel;

final class PrivacyPolicyPresenterFactory extends h implements b.c.a.a_2 {
  public static final PrivacyPolicyPresenterFactory INSTANCE = new PrivacyPolicyPresenterFactory();

  PrivacyPolicyPresenterFactory() {
    super(0);
  }

  /**
   * Each call returns a new PrivacyPolicyActivityViewModel; reuse across calls is left to
   * presenterLazy in the activity.
   */
  @Override
  public final Object a() {
    return new PrivacyPolicyActivityViewModel();
  }
}
