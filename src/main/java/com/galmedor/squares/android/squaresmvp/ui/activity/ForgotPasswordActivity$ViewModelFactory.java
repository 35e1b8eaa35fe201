/*
 * Supplies the factory that the forgot-password screen's lazy view model holder calls once to
 * create a new PasswordResetScreen. The shared INSTANCE takes no arguments.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PasswordResetScreen;

/**
 * Kotlin zero-argument lambda. The zero passed to super is its arity.
 */
final class ForgotPasswordActivity$ViewModelFactory extends Lambda implements Function0 {
  public static final ForgotPasswordActivity$ViewModelFactory INSTANCE = new ForgotPasswordActivity$ViewModelFactory();

  ForgotPasswordActivity$ViewModelFactory() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new PasswordResetScreen();
  }
}
