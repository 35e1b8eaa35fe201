/*
 * Supplies FeedFragment's lazy view model: a shared Kotlin function object that takes no arguments
 * and returns a new FeedPresenter.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter;

final class FeedFragment$ViewModelFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final FeedFragment$ViewModelFactory INSTANCE = new FeedFragment$ViewModelFactory();

    FeedFragment$ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new FeedPresenter();
    }
}
