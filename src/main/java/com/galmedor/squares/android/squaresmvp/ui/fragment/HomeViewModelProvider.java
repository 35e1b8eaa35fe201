/*
 * Stateless zero-argument function, handed to a Kotlin lazy, that returns a new
 * SquaresListViewModel on each invoke; one shared INSTANCE serves every HomeFragment.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HomeViewModelProvider extends Lambda implements Function0 {
    public static final HomeViewModelProvider INSTANCE = new HomeViewModelProvider();

    HomeViewModelProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new SquaresListViewModel();
    }
}
