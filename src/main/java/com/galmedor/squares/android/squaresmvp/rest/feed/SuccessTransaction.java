package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.ErrorResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.aa;

import org.greenrobot.eventbus.EventBus;

/**
 * Releases the realm hold first and then sends Success. Unlike PostSuccessTransaction, it wraps
 * Success in an ErrorResult and sends it through c.
 */
final class SuccessTransaction implements aa.a_2.b_2 {
    public static final SuccessTransaction INSTANCE = new SuccessTransaction();

    @Override
    public final void a() {
        RealmManager.release();
        EventBus.getDefault().c(new ErrorResult(ResultCode.Success));
    }
}
