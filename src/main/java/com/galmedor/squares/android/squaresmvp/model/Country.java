/*
 * Holds a country's code, name and dial code with value equality. It carries no Gson annotations,
 * so any mapping to JSON uses the field names as they are.
 */
package com.galmedor.squares.android.squaresmvp.model;

import kotlin.jvm.internal.Intrinsics;

public final class Country {

    public String countryCode;
    public String countryName;
    public String dialCode;

    public Country(String countryCode, String countryName, String dialCode) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.dialCode = dialCode;
    }

    /**
     * All three fields start null. equals treats two nulls as equal, and hashCode counts a null as
     * 0.
     */
    public Country() {
        this(null, null, null);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Country) {
                Country other = (Country) o;
                if (Intrinsics.areEqual(countryCode, other.countryCode)
                        && Intrinsics.areEqual(countryName, other.countryName)
                        && Intrinsics.areEqual(dialCode, other.dialCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: with only dialCode set, the first two steps give 0*31=0 and (0+0)*31=0, so the
        // result is dialCode.hashCode().
        int result = (countryCode != null ? countryCode.hashCode() : 0) * 31;
        result = ((countryName != null ? countryName.hashCode() : 0) + result) * 31;
        return result + (dialCode != null ? dialCode.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Country(countryCode=" + countryCode + ", countryName=" + countryName + ", dialCode=" + dialCode + ")";
    }

}
