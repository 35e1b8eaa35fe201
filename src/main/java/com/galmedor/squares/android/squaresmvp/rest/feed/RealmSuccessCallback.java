/*
 * Success handler for the policy-agreement write in confirmPolicyAgreement. It releases the Realm
 * reference taken before the write, then posts a sticky Success OptionalResult without an id.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

final class RealmSuccessCallback implements Realm.Transaction.OnSuccess {
  public static final RealmSuccessCallback INSTANCE = new RealmSuccessCallback();

  @Override
  public final void onSuccess() {
    RealmManager.release();
    EventBus.getDefault().postSticky(new OptionalResult(ResultCode.Success));
  }
}
