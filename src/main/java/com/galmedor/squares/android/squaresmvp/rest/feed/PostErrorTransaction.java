package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.aa;

/**
 * Only releases the realm hold; no error event is sent from here.
 */
final class PostErrorTransaction implements aa.a_2.a_3 {
    public static final PostErrorTransaction INSTANCE = new PostErrorTransaction();

    @Override
    public final void a() {
        RealmManager.release();
    }
}
