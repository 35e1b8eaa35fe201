package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.aa;
import io.realm.ah;

/**
 * Writes the wrapped item inside a realm transaction. The item must be a realm model object, or
 * the cast throws.
 */
final class ItemSaveTransaction implements aa.a_2 {
    final SingleResult result;

    ItemSaveTransaction(SingleResult singleResult) {
        this.result = singleResult;
    }

    @Override
    public final void a(aa realm) {
        realm.b((ah) this.result.item);
    }
}
