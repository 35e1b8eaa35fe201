/*
 * Realm transaction that deletes one stored Category object; deleteRecord builds it for the
 * "feed_category" endpoint after finding the category by id.
 */
package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.model.Category;

import io.realm.Realm;

final class FeedCategoryDeleteTransaction implements Realm.Transaction {
    final Category category;

    FeedCategoryDeleteTransaction(Category category) {
        this.category = category;
    }


    @Override
    public final void execute(Realm realm) {

        category.deleteFromRealm();
    }
}
