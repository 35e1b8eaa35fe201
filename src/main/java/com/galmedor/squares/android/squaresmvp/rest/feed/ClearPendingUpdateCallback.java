/*
 * Finishes a single-post fetch after SavePostTransaction has stored the post. It releases the
 * Realm reference that FetchPostSuccessFunction acquired, removes the square's entry from the
 * pending-update map kept in shared preferences, and posts a sticky Success OptionalResult for the
 * post.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

final class ClearPendingUpdateCallback implements Realm.Transaction.OnSuccess {
  final FetchPostSuccessFunction successFunction;

  ClearPendingUpdateCallback(FetchPostSuccessFunction successFunction) {
    this.successFunction = successFunction;
  }

  @Override
  public final void onSuccess() {
    RealmManager.release();

    int squareId = successFunction.callback.runnable.squareId;
    HashMap<Integer, Integer> updateMap = SquaresPreferences.instance.getPendingSquarePostUpdates();

    if (updateMap != null) {
      // The map is keyed by square id. After the removal the whole map is written back as JSON,
      // and commit writes it synchronously. A null map skips the write, but the Success event is
      // still posted.
      updateMap.remove(Integer.valueOf(squareId));

      String updateJsonMap = new Gson().toJson(updateMap);
      PreferenceManager.getDefaultSharedPreferences(SquaresApplication.getAppContext())
              .edit()
              .putString("pending_updated_for_squares_post", updateJsonMap)
              .commit();
    }
    EventBus.getDefault().postSticky(new OptionalResult(successFunction.callback.runnable.postId, ResultCode.Success, false));
  }
}
