/*
 * Error callback for asynchronous Realm writes that calls RealmManager.release, balancing the
 * acquire call made before the failed transaction started.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class StateResetCallback implements Realm.Transaction.OnError {

    public static final StateResetCallback INSTANCE = new StateResetCallback();

    private StateResetCallback() {
        // No op
    }

    @Override
    public void onError(Throwable error) {
        RealmManager.release();
    }
}
