/*
 * Realm transaction that writes the given list of objects in one batch, inserting new rows and
 * replacing rows that share a primary key.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.Realm;

import java.util.List;

final class InsertListTransaction implements Realm.Transaction {
    final List list;

    InsertListTransaction(List list) {
        this.list = list;
    }

    @Override
    public final void execute(Realm areal) {
        areal.copyToRealmOrUpdate((Iterable) this.list);
    }
}
