package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.RetryResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.aa;

import org.greenrobot.eventbus.EventBus;

/**
 * Releases the realm hold taken in SaveFeedBodyFunction, then reports Success as a RetryResult.
 */
final class PostSuccessTransaction implements aa.a_2.b_2 {
    public static final PostSuccessTransaction INSTANCE =
            new PostSuccessTransaction();

    @Override
    public final void a() {
        RealmManager.release();
        EventBus.getDefault().d(new RetryResult(ResultCode.Success));
    }
}
