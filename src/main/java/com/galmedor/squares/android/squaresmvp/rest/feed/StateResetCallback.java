package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.aa;

/**
 * Shared, stateless callback; releases the RealmManager hold that VoidResponseCallback acquires
 * before getting its realm.
 */
final class StateResetCallback implements aa.a_2.a_3 {

    public static final StateResetCallback INSTANCE = new StateResetCallback();

    private StateResetCallback() {
        // No op
    }

    @Override
    public void a() {
        RealmManager.release();
    }
}
