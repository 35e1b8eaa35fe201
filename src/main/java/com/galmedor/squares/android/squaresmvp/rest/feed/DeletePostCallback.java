/*
 * Completes a delete request for postId. A 200 answer removes the matching AnnouncementRealm row
 * in a synchronous Realm transaction and posts a sticky Success WriteResult. Any other code, or a
 * network failure, posts an error WriteResult and leaves local data unchanged.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.WriteResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeletePostCallback implements Callback<Void> {
  final int postId;

  public DeletePostCallback(int postId) {
    this.postId = postId;
  }

  @Override
  public void onResponse(Call<Void> call, Response<Void> response) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(response, "response");
    // Only 200 counts as success; 204 and other 2xx codes report GenericError.
    if (response.code() == 200) {
      RealmManager.acquire();
      Realm realm = RealmManager.getRealm();
      if (realm != null) {
        realm.executeTransaction(new Realm.Transaction() {
          @Override
          public void execute(Realm realm) {
            AnnouncementRealm model =
                    realm.where(AnnouncementRealm.class).equalTo("id", DeletePostCallback.this.postId).findFirst();
            // A post that is already missing locally is skipped without error.
            if (model != null) {
              model.deleteFromRealm();
            }
          }
        });
      }
      // Success is reported even when no Realm was available and nothing was deleted locally.
      EventBus.getDefault().postSticky(new WriteResult(ResultCode.Success));
      RealmManager.release();
    } else {
      EventBus.getDefault().postSticky(new WriteResult(ResultCode.GenericError));
    }
  }

  @Override
  public void onFailure(Call<Void> call, Throwable t) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(t, "t");
    // Connection and unknown-host failures report NoInternet; every other throwable reports
    // GenericError.
    if (t instanceof ConnectException || t instanceof UnknownHostException) {
      t.printStackTrace();
      EventBus.getDefault().postSticky(new WriteResult(ResultCode.NoInternet));
    } else {
      EventBus.getDefault().postSticky(new WriteResult(ResultCode.GenericError));
    }
  }
}
