/*
 * Wraps a User and its Related data from the JSON keys user and related, and compares both through
 * their own equals.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class UserInfo {

    @SerializedName("user") public User user;
    @SerializedName("related") private Related related;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserInfo)) return false;
        UserInfo userInfo = (UserInfo) other;
        // Objects.equals is null-safe, so two UserInfo objects whose user and related are both
        // null are equal; hashCode likewise maps nulls to 0.
        return Objects.equals(user, userInfo.user) &&
                Objects.equals(related, userInfo.related);
    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + (related != null ? related.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserInfo(" +
                "user=" + user +
                ", related=" + related +
                ")";
    }
}
