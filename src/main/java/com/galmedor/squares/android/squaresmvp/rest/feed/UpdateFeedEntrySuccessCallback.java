package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.AppPreferences;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.events.UpdatePostEvent;
import com.galmedor.squares.android.squaresmvp.events.status.HttpCallError;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

final class UpdateFeedEntrySuccessCallback implements Realm.Transaction.OnSuccess {

    @Override
    public void onSuccess() {

        // The draft is cleared and Success is posted only after the write commits, so a failed
        // write keeps any saved draft.
        RealmManager.release();
        AppPreferences.clearEditedFeedEntryDraft();
        EventBus.getDefault().d(new UpdatePostEvent(HttpCallError.Success));
    }

    final public static UpdateFeedEntrySuccessCallback INSTANCE = new UpdateFeedEntrySuccessCallback();
}
