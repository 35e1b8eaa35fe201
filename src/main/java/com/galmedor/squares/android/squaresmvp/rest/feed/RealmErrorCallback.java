package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.aa;

/**
 * Transaction error handler. It releases the realm acquired before the async write, just as the
 * success path does.
 */
final class RealmErrorCallback implements aa.a_2.a_3 {
    public static final RealmErrorCallback INSTANCE = new RealmErrorCallback();

    @Override
    public final void a() {
        RealmManager realmManager = RealmManager.INSTANCE;
        RealmManager.release();
    }
}
