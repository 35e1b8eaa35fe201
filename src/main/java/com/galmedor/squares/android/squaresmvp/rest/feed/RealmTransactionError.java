/*
 * Releases the RealmManager hold that ClearFeedCallback took when the async delete fails; one
 * stateless shared INSTANCE.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class RealmTransactionError implements Realm.Transaction.OnError {

    @Override
    public void onError(Throwable error) {

        RealmManager.release();
    }

    final public static RealmTransactionError INSTANCE = new RealmTransactionError();
}
