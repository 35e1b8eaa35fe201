// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability: a plain stand-in for a
// device service this host lacks. The availability check answers that services are present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The services this stand-in speaks for are always present. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Missing, outdated or disabled services are what a user can mend. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** A plain dialog naming the error; the request code is kept for a resolution this host cannot start. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING: message = "Google Play services are missing."; break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: message = "Google Play services need an update."; break;
            case ConnectionResult.SERVICE_DISABLED: message = "Google Play services are disabled."; break;
            default: message = "Google Play services are not available (" + errorCode + ")."; break;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
