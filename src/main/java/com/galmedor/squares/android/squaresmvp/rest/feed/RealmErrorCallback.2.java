package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;

import io.realm.Realm;

/**
 * Releases the Realm reference after a failed transaction. It posts no event.
 */
final class RealmErrorCallback implements Realm.Transaction.OnError {
  public static final RealmErrorCallback INSTANCE = new RealmErrorCallback();

  @Override
  public final void onError() {
    RealmManager.release();
  }
}
