/*
 * Error handler for the post-list insert. It only releases the Realm reference that
 * FetchPostsSuccessFunction acquired and posts no event.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class FetchPostsRealmErrorCallback implements Realm.Transaction.OnError {
  public static final FetchPostsRealmErrorCallback INSTANCE = new FetchPostsRealmErrorCallback();

  @Override
  public final void onError(Throwable error) {
    RealmManager.release();
  }
}
