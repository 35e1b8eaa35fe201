/*
 * Carries four counters, for feed, alert, store and request, that Gson reads from the keys of the
 * same names. A counter whose key is absent keeps its initial 0.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.SerializedName;

public final class BadgeCount {

    @SerializedName("feed")
    public int feedCount = 0;

    @SerializedName("alert")
    public int alertCount = 0;

    @SerializedName("store")
    public int storeCount = 0;

    @SerializedName("request")
    public int requestCount = 0;

    private BadgeCount() {}

    /**
     * The marker is ignored, and all four counts start at 0.
     */
    public BadgeCount(byte marker) {
        this();
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof BadgeCount)) {
                return false;
            }
            BadgeCount other = (BadgeCount) o;
            // Equal only when all four counts match pairwise.
            if (feedCount != other.feedCount || alertCount != other.alertCount
                    || storeCount != other.storeCount || requestCount != other.requestCount) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: counts 1, 2, 3 and 4 give (1*31+2)=33, then 33*31+3=1026, then 1026*31+4=31810.
        return ((feedCount * 31 + alertCount) * 31 + storeCount) * 31 + requestCount;
    }

    @Override
    public final String toString() {
        // The labels here are for display and do not all match the JSON keys, since alerts is
        // shown for the key alert.
        return "BadgeCount(feed=" + feedCount + ", alerts=" + alertCount + ", store=" + storeCount + ", request=" + requestCount + ")";
    }

}
