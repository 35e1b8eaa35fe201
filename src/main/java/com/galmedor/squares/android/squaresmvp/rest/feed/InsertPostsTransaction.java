/*
 * Writes every post in a list response into Realm, inserting new rows and updating existing ones
 * by primary key. A missing page or item list writes nothing, and the transaction still succeeds,
 * so the success callback still runs.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.rest.response.PagedList;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.Realm;

import java.util.List;

final class InsertPostsTransaction implements Realm.Transaction {
  final PagedResultWrapper body;

  InsertPostsTransaction(PagedResultWrapper body) {
    this.body = body;
  }

  @Override
  public final void execute(Realm realm) {
    PagedList list = body.page;
    if (list != null) {
      List posts = list.items;
      if (posts != null) {
        realm.insertOrUpdate((java.util.Collection) posts);
      }
    }
  }
}
