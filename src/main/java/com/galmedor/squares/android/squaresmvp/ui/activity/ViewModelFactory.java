/*
 * Function object whose single shared INSTANCE creates a new CountryPickerViewModel on each
 * invoke; CountryPickerActivity passes it to LazyKt.lazy so the model is built on first use.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CountryPickerViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ViewModelFactory extends Lambda<CountryPickerViewModel> implements Function0<CountryPickerViewModel> {
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    ViewModelFactory() {
        super(0);
    }

    @Override
    public final CountryPickerViewModel invoke() {
        return new CountryPickerViewModel();
    }
}
