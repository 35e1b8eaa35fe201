/*
 * Realm transaction that deletes every object in a query result at once; deleteRecord uses it for
 * the posts that belong to a removed category.
 */
package com.galmedor.squares.android.squaresmvp.service;

import io.realm.Realm;
import io.realm.RealmResults;

final class FeedCategoryListDeleteTransaction implements Realm.Transaction {
    final RealmResults categories;

    FeedCategoryListDeleteTransaction(RealmResults categories) {
        this.categories = categories;
    }

    @Override
    public final void execute(Realm realm) {

        categories.deleteAllFromRealm();
    }
}
