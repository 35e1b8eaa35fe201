/*
 * Releases the hold taken in UpdateFeedEntryHandler when the update transaction fails; the saved
 * draft is left uncleared.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class UpdateFeedEntryErrorCallback implements Realm.Transaction.OnError {

    @Override
    public void onError(Throwable error) {

        RealmManager.release();
    }

    final public static UpdateFeedEntryErrorCallback INSTANCE = new UpdateFeedEntryErrorCallback();
}
