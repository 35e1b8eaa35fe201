package com.galmedor.squares.android.squaresmvp.service;

import android.content.Intent;

import com.google.android.gms.iid.b_2;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

public final class SquaresInstanceIDListenerService extends b_2 {

    @Override
    public final void a() {
        super.a();

        // The sent flag is cleared before registration starts, so the device token is sent again.
        SquaresPreferences.instance.saveDeviceTokenSent(false);

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
