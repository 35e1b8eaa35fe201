/*
 * Realm transaction that copies the items of a paged response's page, inserting new rows or
 * updating rows by primary key.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.Realm;

final class SaveUserTransaction implements Realm.Transaction {
    final PagedResultWrapper body;

    SaveUserTransaction(PagedResultWrapper body) {
        this.body = body;
    }

    @Override
    public void execute(final Realm realm) {
        // The page is read inside execute, on the transaction's own thread; a null page turns into
        // a null argument for copyToRealmOrUpdate.
        PagedList page = this.body.page;
        realm.copyToRealmOrUpdate((Iterable) (page != null ? page.items : null));
    }
}
