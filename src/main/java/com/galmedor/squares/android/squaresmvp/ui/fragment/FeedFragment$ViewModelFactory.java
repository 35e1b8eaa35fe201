package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedFragmentViewModel;

/**
 * Builds the view model for FeedFragment. Each call to a() returns a new instance.
 */
final class FeedFragment$ViewModelFactory extends b.c.b.h implements b.c.a.a_2 {
    public static final FeedFragment$ViewModelFactory INSTANCE = new FeedFragment$ViewModelFactory();

    FeedFragment$ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new FeedFragmentViewModel();
    }
}
