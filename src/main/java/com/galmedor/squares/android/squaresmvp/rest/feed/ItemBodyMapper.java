package com.galmedor.squares.android.squaresmvp.rest.feed;

import b.c.a.b_2;
import b.c.b.h;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.aa;

/**
 * Saves the single item, then runs SaveItemSuccessNotifier with the same realm. A null realm
 * returns null and does neither.
 */
final class ItemBodyMapper extends h implements b_2 {
    final ItemResponseCallback owner;

    ItemBodyMapper(ItemResponseCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object a(Object body) {
        SingleResult singleResult = (SingleResult) body;
        RealmManager.acquire();
        aa realm = RealmManager.getRealm();
        return realm != null ? realm.a(new InsertItemTransaction(singleResult), new SaveItemSuccessNotifier(this, realm)) : null;
    }
}
