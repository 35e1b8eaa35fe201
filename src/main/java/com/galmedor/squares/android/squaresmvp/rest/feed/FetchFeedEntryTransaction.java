/*
 * Inserts the fetched Post, or replaces the stored one with the same primary key, on Realm's
 * background thread.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

final class FetchFeedEntryTransaction implements Realm.Transaction {

    final private SingleResult<Post> result;

    FetchFeedEntryTransaction(SingleResult<Post> result) {
        this.result = result;
    }

    @Override
    public void execute(Realm realm) {

        realm.copyToRealmOrUpdate(result.item);
    }
}
