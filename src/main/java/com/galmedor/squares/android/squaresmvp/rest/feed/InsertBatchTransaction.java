/*
 * Realm transaction that writes a whole list of objects at once, inserting new rows and updating
 * rows whose primary key already exists.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.Realm;

import java.util.List;

final class InsertBatchTransaction implements Realm.Transaction {
    final List list;

    InsertBatchTransaction(List list) {
        this.list = list;
    }

    @Override
    public final void execute(Realm areal) {
        areal.copyToRealmOrUpdate((Iterable) this.list);
    }
}
