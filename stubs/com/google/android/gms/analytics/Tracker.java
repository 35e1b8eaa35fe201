// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker, written from the app's
// app/Analytics.java: keeps the screen name set on it and "sends" each hit by logging it (nothing leaves the host).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private static final String TAG = "GAv4";
    private final String trackingId;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** Sets the screen name that later hits carry. */
    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** The hit is the tracker's fields overlaid with the builder's; it is logged, not sent. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        hit.put("&tid", String.valueOf(trackingId));
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "hit not sent: " + hit);
        }
    }
}
