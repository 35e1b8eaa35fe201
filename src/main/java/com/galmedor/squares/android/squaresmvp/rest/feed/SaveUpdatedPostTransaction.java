/*
 * Upserts the post returned by an update request. UpdatePostSuccessFunction runs it inside a
 * synchronous transaction.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

final class SaveUpdatedPostTransaction implements Realm.Transaction {
  final SingleResult body;

  SaveUpdatedPostTransaction(SingleResult body) {
    this.body = body;
  }

  @Override
  public final void execute(Realm realm) {
    realm.copyToRealmOrUpdate((RealmModel) body.item);
  }
}
