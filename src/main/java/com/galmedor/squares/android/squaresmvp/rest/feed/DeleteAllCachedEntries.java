package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.FeedEntry;

import io.realm.Realm;

/**
 * A stateless transaction over FeedEntry.class, so one shared INSTANCE is reused.
 */
final class DeleteAllCachedEntries implements Realm.Transaction {

    @Override
    public void execute(Realm realm) {

        realm.b(FeedEntry.class).c().b();
    }

    final public static DeleteAllCachedEntries INSTANCE = new DeleteAllCachedEntries();
}
