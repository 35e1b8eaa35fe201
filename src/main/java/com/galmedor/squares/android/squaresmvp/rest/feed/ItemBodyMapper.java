/*
 * Handles a successful single-item response body by saving its item in an asynchronous Realm
 * transaction. On commit, SaveItemSuccessNotifier reaches back through this mapper to the owning
 * ItemResponseCallback for its repository, type and id.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

final class ItemBodyMapper extends Lambda implements Function1 {
    final ItemResponseCallback owner;

    ItemBodyMapper(ItemResponseCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object body) {
        SingleResult singleResult = (SingleResult) body;
        // acquire runs before getRealm; when getRealm yields null nothing is written and null is
        // returned.
        RealmManager.acquire();
        Realm realm = RealmManager.getRealm();
        return realm != null ? realm.executeTransactionAsync(new InsertItemTransaction(singleResult), new SaveItemSuccessNotifier(this, realm)) : null;
    }
}
