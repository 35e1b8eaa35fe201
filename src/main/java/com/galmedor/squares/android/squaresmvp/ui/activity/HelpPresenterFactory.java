package com.galmedor.squares.android.squaresmvp.ui.activity;

import b.c.b.h;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.HelpActivityViewModel;

final class HelpPresenterFactory extends h implements b.c.a.a_2 {
  public static final HelpPresenterFactory INSTANCE = new HelpPresenterFactory();

  HelpPresenterFactory() {
    super(0);
  }

  /**
   * Each call returns a new view model instance.
   */
  @Override
  public final Object a() {
    return new HelpActivityViewModel();
  }
}
