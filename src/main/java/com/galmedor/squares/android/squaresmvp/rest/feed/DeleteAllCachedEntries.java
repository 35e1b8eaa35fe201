package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.content.Post;

import io.realm.Realm;

/**
 * A stateless transaction over Post.class, so one shared INSTANCE is reused.
 */
final class DeleteAllCachedEntries implements Realm.Transaction {

    @Override
    public void execute(Realm realm) {

        realm.where(Post.class).findAll().deleteAllFromRealm();
    }

    final public static DeleteAllCachedEntries INSTANCE = new DeleteAllCachedEntries();
}
