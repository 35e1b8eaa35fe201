package com.galmedor.squares.android.squaresmvp.ui.activity;

import b.c.b.h;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LoginActivityViewModel;

final class LoginPresenterFactory extends h implements b.c.a.a_2 {
  public static final LoginPresenterFactory INSTANCE = new LoginPresenterFactory();

  LoginPresenterFactory() {
    super(0);
  }

  /**
   * Each call returns a new view model instance.
   */
  @Override
  public final Object a() {
    return new LoginActivityViewModel();
  }
}
