/*
 * Realm error callback for the created-post write: it releases the RealmManager hold taken in
 * SaveFeedBodyFunction and posts no event.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class PostErrorTransaction implements Realm.Transaction.OnError {
    public static final PostErrorTransaction INSTANCE = new PostErrorTransaction();

    @Override
    public final void onError(Throwable error) {
        RealmManager.release();
    }
}
