/*
 * Upserts the single post carried in a fetch response, replacing any stored row with the same
 * primary key. FetchPostSuccessFunction runs it asynchronously.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;
import io.realm.RealmModel;

final class SavePostTransaction implements Realm.Transaction {
  final SingleResult body;

  SavePostTransaction(SingleResult body) {
    this.body = body;
  }

  @Override
  public final void execute(Realm realm) {
    AnnouncementRealm item = body != null ? (AnnouncementRealm) body.item : null;
    realm.copyToRealmOrUpdate((RealmModel) item);
  }
}
