/*
 * Stores a fetched post list. It records the current time as the square's last pull, then takes a
 * Realm reference and inserts the posts in an async transaction. It reports through
 * UpdatePostCountTransaction on success and FetchPostsRealmErrorCallback on error.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.rest.response.PagedResultWrapper;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import java.util.Date;

final class FetchPostsSuccessFunction extends Lambda implements Function1 {
  final FetchPostsCallback callback;

  FetchPostsSuccessFunction(FetchPostsCallback callback) {
    super(1);
    this.callback = callback;
  }

  @Override
  public final Object invoke(Object value) {
    PagedResultWrapper uBody = (PagedResultWrapper) value;
    Intrinsics.checkParameterIsNotNull(uBody, "uBody");
    // The pull date is saved before the write, so the 50-second reuse window in FetchPostsRunnable
    // starts even if the insert later fails.
    SquaresPreferences.instance.saveLastSquaresPostPullDate(new Date(), callback.runnable.squareId);
    RealmManager.acquire();
    Realm realm = RealmManager.getRealm();
    return realm != null ? realm.executeTransactionAsync(
            new InsertPostsTransaction(uBody),
            new UpdatePostCountTransaction(this, realm, uBody),
            FetchPostsRealmErrorCallback.INSTANCE) : null;
  }
}
