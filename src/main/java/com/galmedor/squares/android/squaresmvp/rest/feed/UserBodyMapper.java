package com.galmedor.squares.android.squaresmvp.rest.feed;

import b.c.a.b_2;
import b.c.b.h;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.aa;

/**
 * Saves a user reply's page items and then runs SaveUserSuccessNotifier. The owner supplies the
 * FeedRepository for that step.
 */
final class UserBodyMapper extends h implements b_2 {
    final UserResponseCallback owner;

    UserBodyMapper(UserResponseCallback owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object a(Object body) {
        PagedResultWrapper pagedResultWrapper = (PagedResultWrapper) body;
        // A null realm returns null and skips both the save and the follow-up load.
        RealmManager.acquire();
        aa realm = RealmManager.getRealm();
        return realm != null ? realm.a(new SaveUserTransaction(pagedResultWrapper), new SaveUserSuccessNotifier(this, realm)) : null;
    }
}
