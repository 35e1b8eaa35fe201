package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.aa;
import io.realm.ah;

/**
 * Passes the body's single item, cast to ah, to the realm. The body must be non-null.
 */
final class InsertItemTransaction implements aa.a_2 {
    final SingleResult body;

    InsertItemTransaction(SingleResult body) {
        this.body = body;
    }

    @Override
    public final void a(aa realm) {
        realm.b((ah)this.body.item);
    }
}
