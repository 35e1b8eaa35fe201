/*
 * Realm transaction that deletes each post at index 30 or higher in the given results, up to count
 * - 1, so under a newest-first sort only the first 30 remain.
 */
package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.content.Post;

import io.realm.Realm;
import io.realm.RealmResults;

final class TrimFeedEntriesTransaction implements Realm.Transaction {

  final int count;
  final RealmResults<Post> results;

  TrimFeedEntriesTransaction(final int uCount, final RealmResults<Post> uResults) {
    count = uCount;
    results = uResults;
  }

  @Override
  public final void execute(final Realm uRealm) {
    // Walks from the last index down to 30; with count 32, index 31 is deleted first, then index
    // 30.
    for (int i = count - 1; i >= 30; i--)
      results.get(i).deleteFromRealm();
  }
}
