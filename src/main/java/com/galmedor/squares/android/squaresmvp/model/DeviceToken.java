/*
 * Pairs a token string with a device type, which Gson writes and reads under the keys token and
 * device_type. Both values are checked as non-null at construction, and no setters exist to change
 * them afterwards.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceToken {

    @SerializedName("token")
    private String token;

    @SerializedName("device_type")
    private String deviceType;

    public DeviceToken(String token, String deviceType) {
        super();
        // Each check throws on null before either field is assigned, so a constructed instance
        // never holds a half-set pair.
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(deviceType, "deviceType");
        this.token = token;
        this.deviceType = deviceType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DeviceToken) {
                DeviceToken other = (DeviceToken) o;
                // Both fields must match, and two nulls count as equal.
                if (Intrinsics.areEqual(token, other.token) && Intrinsics.areEqual(deviceType, other.deviceType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The token hash is multiplied by 31 and the device type hash is added, with 0 standing in
        // for a null field.
        int result = (token != null ? token.hashCode() : 0) * 31;
        return result + (deviceType != null ? deviceType.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "DeviceToken(token=" + token + ", deviceType=" + deviceType + ")";
    }
}
