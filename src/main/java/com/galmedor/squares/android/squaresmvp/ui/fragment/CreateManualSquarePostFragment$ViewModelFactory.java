package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CreateManualSquaresPostFragmentViewModel;

/**
 * Builds the view model for CreateManualSquarePostFragment. Each call to a() returns a new
 * instance.
 */
final class CreateManualSquarePostFragment$ViewModelFactory extends b.c.b.h implements b.c.a.a_2 {
    public static final CreateManualSquarePostFragment$ViewModelFactory INSTANCE = new CreateManualSquarePostFragment$ViewModelFactory();

    CreateManualSquarePostFragment$ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new CreateManualSquaresPostFragmentViewModel();
    }
}
