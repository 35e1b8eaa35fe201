package com.galmedor.squares.android.squaresmvp.rest.feed;

import b.c.a.b_2;
import b.c.b.h;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.aa;

import java.util.List;

/**
 * Turns a non-null paged body into a realm call that inserts its items with
 * NoopBatchSuccessCallback, and returns the result.
 */
final class ListBodyMapper extends h implements b_2 {
    public static final ListBodyMapper INSTANCE = new ListBodyMapper();

    ListBodyMapper() {
        super(1);
    }

    @Override
    public final Object a(Object body) {
        PagedResultWrapper pagedResultWrapper = (PagedResultWrapper) body;
        PagedList page = pagedResultWrapper.page;
        List items = page != null ? page.items : null;
        // Acquire comes before getRealm. A null realm returns null and stores nothing, and a null
        // page passes a null list.
        RealmManager.acquire();
        aa realm = RealmManager.getRealm();
        return realm != null ? realm.a(new InsertBatchTransaction(items), NoopBatchSuccessCallback.INSTANCE) : null;
    }
}
