/*
 * Error handler for the single-post save. It releases the Realm reference that
 * FetchPostSuccessFunction acquired and posts no event.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

final class PostRealmErrorCallback implements Realm.Transaction.OnError {
  public static final PostRealmErrorCallback INSTANCE = new PostRealmErrorCallback();

  @Override
  public final void onError(Throwable error) {
    RealmManager.release();
  }
}
