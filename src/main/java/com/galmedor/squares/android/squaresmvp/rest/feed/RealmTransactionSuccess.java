/*
 * Releases the RealmManager hold that ClearFeedCallback took once the async delete commits; it
 * posts no event.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class RealmTransactionSuccess implements Realm.Transaction.OnSuccess {

    @Override
    public void onSuccess() {

        RealmManager.release();
    }

    final public static RealmTransactionSuccess INSTANCE = new RealmTransactionSuccess();
}
