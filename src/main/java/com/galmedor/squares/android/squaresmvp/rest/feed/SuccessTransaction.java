/*
 * Realm success callback that releases the RealmManager hold, then posts an ErrorResult carrying
 * Success. Unlike PostSuccessTransaction, this event is an ErrorResult and is not sticky.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.ErrorResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

final class SuccessTransaction implements Realm.Transaction.OnSuccess {
    public static final SuccessTransaction INSTANCE = new SuccessTransaction();

    @Override
    public final void onSuccess() {
        RealmManager.release();
        EventBus.getDefault().post(new ErrorResult(ResultCode.Success));
    }
}
