/*
 * Stateless zero-argument function, handed to a Kotlin lazy, that builds a new ImageItemViewModel
 * each time invoke runs; the single shared INSTANCE serves every FullScreenImageFragment.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImageItemViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FullScreenImageViewModelProvider extends Lambda implements Function0 {
    public static final FullScreenImageViewModelProvider INSTANCE = new FullScreenImageViewModelProvider();

    FullScreenImageViewModelProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ImageItemViewModel();
    }
}
