/*
 * Holds two strings read from the JSON keys profile and requests, with value equality and a
 * readable toString. The private fields have no getters or setters here.
 */
package com.galmedor.squares.android.squaresmvp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class Related {

    @SerializedName("profile") private String profile;
    @SerializedName("requests") private String requests;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Related)) return false;
        Related related = (Related) other;
        return TextUtils.equals(profile, related.profile) &&
                TextUtils.equals(requests, related.requests);
    }

    @Override
    public int hashCode() {
        // Null strings hash to 0, consistent with TextUtils.equals treating two nulls as equal.
        int result = profile != null ? profile.hashCode() : 0;
        result = 31 * result + (requests != null ? requests.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Related(" +
                "profile=" + profile +
                ", requests=" + requests +
                ")";
    }
}
