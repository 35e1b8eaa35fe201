/*
 * Holds a token response that Gson fills from the JSON keys access_token, token_type, expires_in
 * and refresh_token. Any key missing from the JSON leaves its field null. Equality, hashing and
 * the string form all use the same four fields, so two tokens built from the same JSON compare
 * equal.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AccessToken {

    @SerializedName("access_token")
    public String accessToken = null;

    @SerializedName("token_type")
    public String tokenType = null;

    @SerializedName("expires_in")
    public Long expiresIn = null;

    @SerializedName("refresh_token")
    public String refreshToken = null;

    private AccessToken() {}

    private AccessToken(byte marker) {
        this();
    }

    /**
     * This is the only public constructor. The marker is ignored, and the chain through the byte
     * and no-argument constructors leaves every field null.
     */
    public AccessToken(char marker) {
        this((byte) 0);
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference is equal. Otherwise the other object must be an AccessToken whose
        // four fields all match, and two nulls count as equal.
        if (this != o) {
            if (o instanceof AccessToken) {
                AccessToken other = (AccessToken) o;
                if (Intrinsics.areEqual(accessToken, other.accessToken)
                        && Intrinsics.areEqual(tokenType, other.tokenType)
                        && Intrinsics.areEqual(expiresIn, other.expiresIn)
                        && Intrinsics.areEqual(refreshToken, other.refreshToken)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field adds 0, so a token with all four fields null hashes to 0. Each step
        // multiplies by 31, so the order of the fields changes the result.
        int result = (accessToken != null ? accessToken.hashCode() : 0) * 31;
        result = ((tokenType != null ? tokenType.hashCode() : 0) + result) * 31;
        result = ((expiresIn != null ? expiresIn.hashCode() : 0) + result) * 31;
        return result + (refreshToken != null ? refreshToken.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AccessToken(accessToken=" + accessToken + ", tokenType=" + tokenType + ", expiresIn=" + expiresIn + ", refreshToken=" + refreshToken + ")";
    }

}
