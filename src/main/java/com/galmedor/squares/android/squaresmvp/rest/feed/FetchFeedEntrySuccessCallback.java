/*
 * Runs after FetchFeedEntryTransaction commits. It releases the RealmManager hold taken in
 * FetchFeedEntryHandler, removes the pending update identified by the task's key and pendingId,
 * and then posts a Success PageState.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

final class FetchFeedEntrySuccessCallback implements Realm.Transaction.OnSuccess {

    final FetchFeedEntryHandler handler;

    FetchFeedEntrySuccessCallback(FetchFeedEntryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess() {

        RealmManager.release();
        // This callback holds no task reference of its own, so it reaches the task through
        // handler, then callback, then task.
        SquaresPreferences.removePendingUpdate(handler.callback.task.key, handler.callback.task.pendingId);
        EventBus.getDefault().post(new PageState(false, ResultCode.Success, (byte) 0));
    }
}
