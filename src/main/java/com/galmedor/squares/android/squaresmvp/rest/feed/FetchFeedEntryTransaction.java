package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.ApiResponse;

import io.realm.Realm;

final class FetchFeedEntryTransaction implements Realm.Transaction {

    final private ApiResponse<Post> result;

    FetchFeedEntryTransaction(ApiResponse<Post> result) {
        this.result = result;
    }

    @Override
    public void execute(Realm realm) {

        // Runs on the background thread of executeTransactionAsync, with result.item exactly as
        // received.
        realm.b(result.item);
    }
}
