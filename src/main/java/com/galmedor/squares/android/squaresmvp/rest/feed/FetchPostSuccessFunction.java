/*
 * Saves a fetched post off the calling thread. After taking a Realm reference it runs
 * SavePostTransaction asynchronously, with ClearPendingUpdateCallback on success and
 * PostRealmErrorCallback on error; both of them release the reference.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

final class FetchPostSuccessFunction extends Lambda implements Function1 {
   final FetchPostCallback callback;

   FetchPostSuccessFunction(FetchPostCallback callback) {
      super(1);
      this.callback = callback;
   }

   @Override
   public Object invoke(Object value) {
      SingleResult uBody = (SingleResult) value;
      Intrinsics.checkParameterIsNotNull(uBody, "uBody");
      RealmManager.acquire();
      Realm realm = RealmManager.getRealm();
      // Returns the async task handle, or null when no Realm is available.
      return realm != null ? realm.executeTransactionAsync(new SavePostTransaction(uBody), new ClearPendingUpdateCallback(this), PostRealmErrorCallback.INSTANCE) : null;
   }
}
