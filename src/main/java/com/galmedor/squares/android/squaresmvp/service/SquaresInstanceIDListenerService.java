/*
 * Reacts to a refreshed instance ID token by clearing the saved device-token-sent flag and then
 * starting RegistrationIntentService.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

public final class SquaresInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public final void onTokenRefresh() {
        super.onTokenRefresh();

        // Cleared before the service starts, so the new token is treated as not yet sent.
        SquaresPreferences.instance.saveDeviceTokenSent(false);

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
