package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.aa;
import io.realm.ah;

/**
 * Writes the item of the body given at construction. The item is cast to ah, so it must be of that
 * type.
 */
final class CopyToRealmTransaction implements aa.a_2 {

    final SingleResult body;

    CopyToRealmTransaction(SingleResult singleResult) {
        this.body = singleResult;
    }

    @Override
    public final void a(aa realm) {
        realm.b((ah) this.body.item);
    }
}
