/*
 * Runs once UpdateFeedEntryTransaction commits. It releases the RealmManager hold, clears the
 * edited-entry draft saved by earlier failures, and posts a sticky Success StatusResult that later
 * subscribers also receive.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.StatusResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

final class UpdateFeedEntrySuccessCallback implements Realm.Transaction.OnSuccess {

    @Override
    public void onSuccess() {

        RealmManager.release();
        SquaresPreferences.clearEditedFeedEntryDraft();
        EventBus.getDefault().postSticky(new StatusResult(ResultCode.Success));
    }

    final public static UpdateFeedEntrySuccessCallback INSTANCE = new UpdateFeedEntrySuccessCallback();
}
