// Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics (Analytics v4), written from
// the app's app/Analytics.java: a plain stand-in that makes trackers which send nothing (this host has no
// Play services and no network reporting).
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the given property id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
