/*
 * Supplies FeedDetailFragment's lazy view model: a shared Kotlin function object that takes no
 * arguments and builds a new MediaViewModel each time invoke runs.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaViewModel;

final class FeedDetailFragment$ViewModelFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final FeedDetailFragment$ViewModelFactory INSTANCE = new FeedDetailFragment$ViewModelFactory();

    FeedDetailFragment$ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MediaViewModel();
    }
}
