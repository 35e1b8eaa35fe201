/*
 * Shared error handler for async Realm transactions. It only releases the RealmManager hold taken
 * before the transaction, and posts no event.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class RealmErrorCallback implements Realm.Transaction.OnError {
    public static final RealmErrorCallback INSTANCE = new RealmErrorCallback();

    @Override
    public final void onError(Throwable error) {
        RealmManager realmManager = RealmManager.INSTANCE;
        RealmManager.release();
    }
}
