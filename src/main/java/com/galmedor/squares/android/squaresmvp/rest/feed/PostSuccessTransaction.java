/*
 * Realm success callback for the created-post write. It releases the RealmManager hold that
 * SaveFeedBodyFunction acquired, then posts a sticky RetryResult Success so listeners learn the
 * post is stored.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.RetryResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

final class PostSuccessTransaction implements Realm.Transaction.OnSuccess {
    public static final PostSuccessTransaction INSTANCE =
            new PostSuccessTransaction();

    @Override
    public final void onSuccess() {
        RealmManager.release();
        EventBus.getDefault().postSticky(new RetryResult(ResultCode.Success));
    }
}
