package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.content.Post;

import io.realm.aa;

/**
 * Removes the single post found by id when the callback runs.
 */
final class FeedDeleteTransaction implements aa.a_2 {
    final Post post;

    FeedDeleteTransaction(Post post) {
        this.post = post;
    }

    @Override
    public final void a(aa realm) {

        post.z();
    }
}
