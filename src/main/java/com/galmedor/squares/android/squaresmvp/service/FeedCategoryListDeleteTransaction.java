package com.galmedor.squares.android.squaresmvp.service;

import io.realm.aa;
import io.realm.ak;

/**
 * Holds the posts whose categoryId matched the deleted category; all are removed together.
 */
final class FeedCategoryListDeleteTransaction implements aa.a_2 {
    final ak categories;

    FeedCategoryListDeleteTransaction(ak categories) {
        this.categories = categories;
    }

    @Override
    public final void a(aa realm) {

        categories.b();
    }
}
