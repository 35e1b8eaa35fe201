/*
 * Account identity made of a numeric id, an email and a logo URL. It is filled from the JSON keys
 * id, email and logo_url or through the three-argument constructor, and compares by value.
 */
package com.galmedor.squares.android.squaresmvp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class User {

    @SerializedName("id") public int userId;
    @SerializedName("email") public String email;
    @SerializedName("logo_url") public String logoUrl;


    /**
     * Stores the arguments as given; a null email or logoUrl is accepted, and equals and hashCode
     * handle it.
     */
    public User(int userId, String email, String logoUrl) {
        this.userId = userId;
        this.email = email;
        this.logoUrl = logoUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof User)) return false;
        User user = (User) other;
        return (userId == user.userId) &&
                TextUtils.equals(email, user.email) &&
                TextUtils.equals(logoUrl, user.logoUrl);
    }

    @Override
    public int hashCode() {
        // Starts from userId, then folds in email and logoUrl with multiplier 31; null strings add
        // 0.
        int result = userId;
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "User(" +
                "id=" + userId +
                ", email=" + email +
                ", logoUrl=" + logoUrl +
                ")";
    }
}
