package com.galmedor.squares.android.squaresmvp.rest.feed;

import io.realm.aa;

import java.util.List;

/**
 * Holds the page items to pass to the realm as an Iterable. The list is null when the page was
 * missing.
 */
final class InsertListTransaction implements aa.a_2 {
    final List list;

    InsertListTransaction(List list) {
        this.list = list;
    }

    @Override
    public final void a(aa areal) {
        areal.a((Iterable) this.list);
    }
}
