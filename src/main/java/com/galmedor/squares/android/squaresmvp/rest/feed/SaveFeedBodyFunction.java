/*
 * Handles the body of a successful create response. It acquires RealmManager, clears the stored
 * feed draft, then copies the body's item into Realm asynchronously. Afterwards
 * PostSuccessTransaction or PostErrorTransaction releases the hold. If getRealm returns null,
 * nothing is written and invoke returns null; otherwise it returns the async task.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SaveFeedBodyFunction extends Lambda implements Function1 {

    public static final SaveFeedBodyFunction INSTANCE = new SaveFeedBodyFunction();

    SaveFeedBodyFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        SingleResult singleResult = (SingleResult) obj;
        RealmManager.acquire();
        // The draft is cleared before the Realm write runs, so a failing write does not bring it
        // back.
        SquaresPreferences.clearFeedEntryDraft();
        Realm realm = RealmManager.getRealm();
        return realm != null ? realm.executeTransactionAsync(
                (Realm.Transaction) new CopyToRealmTransaction(singleResult),
                (Realm.Transaction.OnSuccess) PostSuccessTransaction.INSTANCE,
                (Realm.Transaction.OnError) PostErrorTransaction.INSTANCE) : null;
    }
}
