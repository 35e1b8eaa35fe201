/*
 * Zero-argument Kotlin function object, shared as one INSTANCE, that HelpActivity passes to
 * LazyKt.lazy as the factory for its ContactFragment presenter.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ContactFragment;

final class HelpPresenterFactory extends Lambda implements kotlin.jvm.functions.Function0 {
  public static final HelpPresenterFactory INSTANCE = new HelpPresenterFactory();

  HelpPresenterFactory() {
    super(0);
  }

  @Override
  public final Object invoke() {
    return new ContactFragment();
  }
}
