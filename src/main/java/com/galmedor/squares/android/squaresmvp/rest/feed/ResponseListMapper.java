/*
 * Stores the items of a 200 list response from ListResponseCallback. It reads the page's item
 * list, gets the shared Realm and copies the items in an asynchronous transaction whose success
 * callback does nothing.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.Realm;

import java.util.List;

final class ResponseListMapper extends Lambda implements Function1 {
    public static final ResponseListMapper INSTANCE = new ResponseListMapper();

    ResponseListMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object body) {
        PagedResultWrapper pagedResultWrapper = (PagedResultWrapper) body;
        PagedList page = pagedResultWrapper.page;
        // When the page is null the list is null, and it is still handed to InsertListTransaction.
        List items = page != null ? page.items : null;
        // acquire is called before getRealm; if no Realm is returned, the write is skipped and
        // null is returned instead of a task handle.
        RealmManager.acquire();
        Realm realm = RealmManager.getRealm();
        return realm != null ? realm.executeTransactionAsync(new InsertListTransaction(items), NoopSuccessCallback.INSTANCE) : null;
    }
}
