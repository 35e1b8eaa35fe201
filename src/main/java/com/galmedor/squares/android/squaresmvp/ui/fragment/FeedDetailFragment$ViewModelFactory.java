package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedDetailFragmentViewModel;

/**
 * Builds the view model for FeedDetailFragment. Each call to a() returns a new instance.
 */
final class FeedDetailFragment$ViewModelFactory extends b.c.b.h implements b.c.a.a_2 {
    public static final FeedDetailFragment$ViewModelFactory INSTANCE = new FeedDetailFragment$ViewModelFactory();

    FeedDetailFragment$ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new FeedDetailFragmentViewModel();
    }
}
