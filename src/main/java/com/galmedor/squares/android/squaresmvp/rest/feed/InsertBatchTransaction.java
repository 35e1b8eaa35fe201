package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.aa;

import java.util.List;

/**
 * Passes the whole list to the realm as one Iterable. The list is null when the page was missing.
 */
final class InsertBatchTransaction implements aa.a_2 {
    final List list;

    InsertBatchTransaction(List list) {
        this.list = list;
    }

    @Override
    public final void a(aa areal) {
        areal.a((Iterable) this.list);
    }
}
