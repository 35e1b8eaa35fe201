/*
 * Realm transaction that deletes one stored Post; deleteRecord runs it for the "feed" endpoint
 * after finding the post by id.
 */
package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.content.Post;

import io.realm.Realm;

final class FeedDeleteTransaction implements Realm.Transaction {
    final Post post;

    FeedDeleteTransaction(Post post) {
        this.post = post;
    }

    @Override
    public final void execute(Realm realm) {

        post.deleteFromRealm();
    }
}
