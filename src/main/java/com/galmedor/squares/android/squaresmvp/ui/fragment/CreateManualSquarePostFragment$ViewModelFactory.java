/*
 * Supplies the lazy view model for CreateManualSquarePostFragment: a shared Kotlin function object
 * that takes no arguments and builds a new AgreementDeadlineViewModel each time invoke runs.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.AgreementDeadlineViewModel;

final class CreateManualSquarePostFragment$ViewModelFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final CreateManualSquarePostFragment$ViewModelFactory INSTANCE = new CreateManualSquarePostFragment$ViewModelFactory();

    CreateManualSquarePostFragment$ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new AgreementDeadlineViewModel();
    }
}
