/*
 * Inserts the updated Post from the response, or replaces the stored copy with the same primary
 * key, on Realm's background thread.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

final class UpdateFeedEntryTransaction implements Realm.Transaction {

    final SingleResult<Post> result;

    UpdateFeedEntryTransaction(SingleResult<Post> result) {
        this.result = result;
    }

    @Override
    public void execute(Realm realm) {

        realm.copyToRealmOrUpdate(result.item);
    }
}
