/*
 * Realm transaction that writes the item of a SingleResult, inserting it or replacing the stored
 * object with the same primary key.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

final class ItemSaveTransaction implements Realm.Transaction {
    final SingleResult result;

    ItemSaveTransaction(SingleResult singleResult) {
        this.result = singleResult;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate((RealmModel) this.result.item);
    }
}
