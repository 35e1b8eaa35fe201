/*
 * Stores an updated post after a successful update response. It takes a Realm reference, clears
 * the saved edit draft, upserts the returned post through a synchronous SaveUpdatedPostTransaction
 * and then releases the reference.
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

final class UpdatePostSuccessFunction extends Lambda implements Function1 {
  public static final UpdatePostSuccessFunction INSTANCE = new UpdatePostSuccessFunction();

  UpdatePostSuccessFunction() {
    super(1);
  }

  @Override
  public Object invoke(Object value) {
    SingleResult uBody = (SingleResult) value;
    Intrinsics.checkParameterIsNotNull(uBody, "uBody");
    RealmManager.acquire();

    // The draft is cleared before the write, so it is gone even if no Realm is available.
    SquaresPreferences.instance.clearEditedSquarePostDraft();

    Realm realm = RealmManager.getRealm();
    if (realm != null) {
      realm.executeTransaction(new SaveUpdatedPostTransaction(uBody));
    }
    RealmManager.release();

    // Returns Unit whether or not the post was written.
    return Unit.INSTANCE;
  }
}
