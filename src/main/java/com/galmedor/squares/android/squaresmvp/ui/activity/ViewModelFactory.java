package com.galmedor.squares.android.squaresmvp.ui.activity;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CountryPickerActivityViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy initializer for the picker's view model. Each invoke builds a new model, so each activity
 * gets its own.
 */
final class ViewModelFactory extends Lambda implements Function0<CountryPickerActivityViewModel> {
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    ViewModelFactory() {
        super(0);
    }

    @Override
    public final CountryPickerActivityViewModel invoke() {
        return new CountryPickerActivityViewModel();
    }
}
