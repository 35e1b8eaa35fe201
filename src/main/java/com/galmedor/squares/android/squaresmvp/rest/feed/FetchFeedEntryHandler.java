/*
 * Writes a fetched Post into Realm. It takes a RealmManager hold, then starts
 * FetchFeedEntryTransaction asynchronously with FetchFeedEntrySuccessCallback, which releases that
 * hold. It returns the async task handle, or null when getRealm() yields null.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FetchFeedEntryHandler extends Lambda<Object> implements Function1<SingleResult<Post>, Object> {

    /**
     * Lets FetchFeedEntrySuccessCallback reach the originating task.
     */
    final FetchFeedEntryCallback callback;

    FetchFeedEntryHandler(FetchFeedEntryCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(SingleResult<Post> uBody) {

        RealmManager.acquire();

        Realm realm = RealmManager.getRealm();

        return realm != null ? realm.executeTransactionAsync(new FetchFeedEntryTransaction(uBody),
                new FetchFeedEntrySuccessCallback(this)) : null;
    }
}
