package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Writes the created post, replacing any cached row with the same primary key. It then releases
 * the reference CreatePostSuccessFunction acquired.
 */
final class CopyToRealmTransaction implements Realm.Transaction {
  final SingleResult body;

  CopyToRealmTransaction(SingleResult body) {
    this.body = body;
  }

  @Override
  public final void execute(Realm realm) {
    realm.copyToRealmOrUpdate((RealmModel) body.item);
    RealmManager.release();
  }
}
