/*
 * Stores an updated Post. It takes a RealmManager hold, runs UpdateFeedEntryTransaction
 * asynchronously with success and error callbacks that each release that hold, and returns the
 * async task handle.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UpdateFeedEntryHandler extends Lambda<Object> implements Function1<SingleResult<Post>, Object> {

    final public static UpdateFeedEntryHandler INSTANCE = new UpdateFeedEntryHandler();

    UpdateFeedEntryHandler() {
        super(1);
    }

    @Override
    public Object invoke(SingleResult<Post> uBody) {

        RealmManager.acquire();

        Realm realm = RealmManager.getRealm();
        // With no Realm the hold is released at once, which keeps acquire and release paired, and
        // null is returned without any event.
        if (realm == null) {
            RealmManager.release();
            return null;
        }

        return realm.executeTransactionAsync(new UpdateFeedEntryTransaction(uBody), UpdateFeedEntrySuccessCallback.INSTANCE, UpdateFeedEntryErrorCallback.INSTANCE);
    }

}
