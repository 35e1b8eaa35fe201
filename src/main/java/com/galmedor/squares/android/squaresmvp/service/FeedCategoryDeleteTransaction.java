package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.model.Category;

import io.realm.aa;

/**
 * Removes only the category row; its posts are cleared by FeedCategoryListDeleteTransaction.
 */
final class FeedCategoryDeleteTransaction implements aa.a_2 {
    final Category category;

    FeedCategoryDeleteTransaction(Category category) {
        this.category = category;
    }


    @Override
    public final void a(aa realm) {

        category.z();
    }
}
