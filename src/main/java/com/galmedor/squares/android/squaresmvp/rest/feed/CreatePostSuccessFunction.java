/*
 * Stores a newly created post after a 200 or 201 create response. It drops the saved create draft,
 * then copies the response body into Realm in a synchronous transaction through
 * CopyToRealmTransaction.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.rest.response.SingleResult;

import io.realm.Realm;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

final class CreatePostSuccessFunction extends Lambda implements Function1 {
  public static final CreatePostSuccessFunction INSTANCE = new CreatePostSuccessFunction();

  CreatePostSuccessFunction() {
    super(1);
  }

  @Override
  public Object invoke(Object value) {
    SingleResult uBody = (SingleResult) value;
    Intrinsics.checkParameterIsNotNull(uBody, "uBody");
    // The draft is cleared before the Realm write, so it is gone even when no Realm is available.
    SquaresPreferences.instance.clearSquarePostDraft();
    // The reference acquired here is released once CopyToRealmTransaction has run, or at once
    // when no Realm is available.
    RealmManager.acquire();
    Realm realm = RealmManager.getRealm();
    if (realm != null) {
      realm.executeTransaction(new CopyToRealmTransaction(uBody));
    }
    RealmManager.release();
    // Returns null only when no Realm was available and nothing was stored.
    return realm != null ? Unit.INSTANCE : null;
  }
}
