/*
 * Stateless shared factory that EditMobileNumberActivity's lazy delegate runs on first access to
 * create that activity's MobileNumberViewModel.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MobileNumberViewModel;

final class ViewModelCreator extends Lambda implements Function0 {
    public static final ViewModelCreator INSTANCE = new ViewModelCreator();

    ViewModelCreator() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MobileNumberViewModel();
    }
}
