// Stand-in for Google Play services' com.google.android.gms.iid.InstanceID: this host has no Play services, so
// the instance id and the tokens are made here, kept per app install in the app's SharedPreferences (a stable
// token per authorized entity and scope) and deleted on deleteToken / deleteInstanceID.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static final String KEY_CREATION_TIME = "creation_time";
    private static final String TOKEN_PREFIX = "token|";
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
                prefs.edit().putString(KEY_ID, id).putLong(KEY_CREATION_TIME, System.currentTimeMillis()).commit();
            }
            return id;
        }
    }

    public long getCreationTime() {
        getId();
        return prefs.getLong(KEY_CREATION_TIME, 0L);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }

    /** The same token for the same entity and scope until it or the instance id is deleted. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || scope == null) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (LOCK) {
            String key = TOKEN_PREFIX + authorizedEntity + "|" + scope;
            String token = prefs.getString(key, null);
            if (token == null) {
                token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || scope == null) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (LOCK) {
            prefs.edit().remove(TOKEN_PREFIX + authorizedEntity + "|" + scope).commit();
        }
    }

    /** Drops the id and every token; the next getId/getToken makes new ones. */
    public void deleteInstanceID() throws IOException {
        synchronized (LOCK) {
            prefs.edit().clear().commit();
        }
    }
}
