/*
 * Saves a 200 paged response body for UserResponseCallback. It acquires the shared Realm, writes
 * the page items in an asynchronous SaveUserTransaction and registers SaveUserSuccessNotifier,
 * which reaches the owner's feed repository through this mapper.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.Realm;

final class UserBodyMapper extends Lambda implements Function1 {
    final UserResponseCallback owner;

    UserBodyMapper(UserResponseCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object body) {
        PagedResultWrapper pagedResultWrapper = (PagedResultWrapper) body;
        RealmManager.acquire();
        Realm realm = RealmManager.getRealm();
        // A null Realm means no write and a null result; otherwise the async task handle is
        // returned.
        return realm != null ? realm.executeTransactionAsync(new SaveUserTransaction(pagedResultWrapper), new SaveUserSuccessNotifier(this, realm)) : null;
    }
}
