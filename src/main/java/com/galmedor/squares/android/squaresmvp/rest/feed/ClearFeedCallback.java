/*
 * Handles the server reply to a request that clears the feed: on HTTP 200 it deletes every cached
 * Post from Realm in an async transaction, and otherwise it reports the outcome as a non-sticky
 * GroupResult on the default EventBus. The delete is bracketed by RealmManager.acquire() here and
 * by release() in RealmTransactionSuccess or RealmTransactionError, whichever Realm calls when the
 * transaction ends.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.GroupResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.StatusResponse;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ClearFeedCallback implements Callback<StatusResponse> {

    ClearFeedCallback() {}

    @Override
    public final void onResponse(Call<StatusResponse> call,
                                 Response<StatusResponse> response) {

        // Only exactly 200 counts as success, so a 201 or 204 reply falls to the switch below and
        // reports GenericError.
        if (response.code() == 200) {

            RealmManager.acquire();

            Realm realm = RealmManager.getRealm();

            if (realm != null) {

                realm.executeTransactionAsync(DeleteAllCachedEntries.INSTANCE, RealmTransactionSuccess.INSTANCE, RealmTransactionError.INSTANCE);
            }

        } else {

            switch (response.code()) {

                case 400 :
                    EventBus.getDefault().post(new GroupResult(ResultCode.ServerError));
                    break;

                case 500 :
                    EventBus.getDefault().post(new GroupResult(ResultCode.ServerError));
                    break;

                default:
                    EventBus.getDefault().post(new GroupResult(ResultCode.GenericError));
                    break;
            }
        }
    }

    @Override
    public final void onFailure(Call<StatusResponse> call, Throwable t) {

        // Only refused connections and unknown hosts map to NoInternet; a timeout or any other
        // throwable reports GenericError.
        if (t instanceof ConnectException || t instanceof UnknownHostException) {

            t.printStackTrace();
            EventBus.getDefault().post(new GroupResult(ResultCode.NoInternet));

        } else {

            EventBus.getDefault().post(new GroupResult(ResultCode.GenericError));
        }
    }
}
