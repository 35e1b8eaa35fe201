// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID: this host has no Play services, so
// the instance id is made here, kept per app install in the app's SharedPreferences and deleted on
// deleteInstanceID.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The instance id of this app install; its state lives in the app's SharedPreferences. */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The id of this install, made on first use. */
    public String getId() {
        synchronized (LOCK) {
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }

    /** Drops the id; the next getId makes a new one. */
    public void deleteInstanceID() throws IOException {
        synchronized (LOCK) {
            prefs.edit().clear().commit();
        }
    }
}
