/*
 * Two-argument function object, shared through INSTANCE, that casts both arguments to strings and
 * returns SquaresUtils.formatCountryCode of them. CountryViewModel passes it to JsonHelpers.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DialCodeFormatter extends Lambda implements Function2 {
    public static final DialCodeFormatter INSTANCE = new DialCodeFormatter();

    DialCodeFormatter() {
        // The argument to super records the function's arity of two; a non-String argument fails
        // at the casts in invoke.
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String countryCode = (String) obj;
        String dialCode = (String) obj2;
        return SquaresUtils.formatCountryCode(countryCode, dialCode);
    }
}
