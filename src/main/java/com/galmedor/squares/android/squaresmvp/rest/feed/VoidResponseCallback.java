/*
 * Handles the response to a request with no body for the post with the given id. A 200 removes
 * that post from the local Realm in an asynchronous transaction, and any other status or failure
 * posts an ErrorResult on the default EventBus. Transaction errors go to StateResetCallback, which
 * calls RealmManager.release.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.ErrorResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Post;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

public final class VoidResponseCallback implements Callback<Void> {

    final int id;

    public VoidResponseCallback(int id) {
        this.id = id;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.code() == 200) {
            // acquire precedes getRealm; if no Realm is returned, a 200 response leads to no
            // action at all.
            RealmManager.acquire();
            Realm openRealm = RealmManager.getRealm();
            if (openRealm != null) {
                openRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public final void execute(Realm realm) {
                        // The query runs on the transaction's own Realm. findFirst returns null
                        // when no post with this id is stored, so an already removed post is
                        // skipped.
                        final Post uzPost = (Post) realm.where(Post.class).equalTo("id", Integer.valueOf(id)).findFirst();
                        if(uzPost != null) {
                            uzPost.deleteFromRealm();
                        }
                    }
                }, SuccessTransaction.INSTANCE, StateResetCallback.INSTANCE);
            }
        }
        else{
            EventBus.getDefault().post(new ErrorResult(ResultCode.GenericError));
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // Connection and unknown-host errors print their trace and map to NoInternet; all others
        // map to GenericError.
        if(t instanceof ConnectException || t instanceof UnknownHostException) {
            t.printStackTrace();
            EventBus.getDefault().post(new ErrorResult(ResultCode.NoInternet));
        }
        else {
            EventBus.getDefault().post(new ErrorResult(ResultCode.GenericError));
        }
    }
}
