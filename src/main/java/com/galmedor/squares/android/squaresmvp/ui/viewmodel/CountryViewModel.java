/*
 * Turns a Country into a view model holding one display string built from the country's name and
 * dial code with DialCodeFormatter.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.model.Country;

public final class CountryViewModel
        extends BaseViewModel2 {
    public String countryName;

    public CountryViewModel(Country model) {
        super();
        // The cast requires the helper's result to be a String or null.
        this.countryName = (String) JsonHelpers.ifBothNotNullElse(
                model.countryName, model.dialCode,
                DialCodeFormatter.INSTANCE, null);
    }
}
