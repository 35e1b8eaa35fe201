/*
 * Pairs a message id with its text, read from the JSON keys id and message, and compares, hashes
 * and prints by both values.
 */
package com.galmedor.squares.android.squaresmvp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * POJO for the system message
 */
public final class SystemMessage {

    @SerializedName("id") public String messageId;
    @SerializedName("message") public String message;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SystemMessage)) return false;
        // Two messages are equal only when both id and text match; TextUtils.equals lets a null
        // match a null.
        return TextUtils.equals(messageId, ((SystemMessage) other).messageId) &&
                TextUtils.equals(message, ((SystemMessage) other).message);
    }

    @Override
    public int hashCode() {
        int result = messageId != null ? messageId.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the id under the label id rather than messageId.
        return "SystemMessage(" +
                "id=" + messageId +
                ", message=" + message +
                ")";
    }
}
