/*
 * Realm transaction that stores the one item carried by a SingleResult response, inserting it or
 * replacing the stored row with the same primary key.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

final class InsertItemTransaction implements Realm.Transaction {
    final SingleResult body;

    InsertItemTransaction(SingleResult body) {
        this.body = body;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate((RealmModel)this.body.item);
    }
}
