package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Writes the item of the body given at construction, replacing any cached row with the same
 * primary key. The item is cast to RealmModel, so it must be of that type.
 */
final class CopyToRealmTransaction implements Realm.Transaction {

    final SingleResult body;

    CopyToRealmTransaction(SingleResult singleResult) {
        this.body = singleResult;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate((RealmModel) this.body.item);
    }
}
