/*
 * Registers this device's InstanceID with the server for a signed-in user. Once a non-null id is
 * read, a success ActionRequest is posted on the default EventBus. If a previous device token is
 * stored, a RegistrationTokenCallback gets the previous token, the previous user id and the
 * current user id through JsonHelpers.ifAllNotNull. A token that has already been sent and equals
 * the registered one ends the work. A different token first restores the session and then
 * registers the new token.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.app.IntentService;
import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.ActionRequest;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.User;
import com.galmedor.squares.android.squaresmvp.rest.feed.UserApi;

import com.google.android.gms.iid.InstanceID;

import org.greenrobot.eventbus.EventBus;


public final class RegistrationIntentService extends IntentService {

  private static final String TAG = RegistrationIntentService.class.getName();

  public RegistrationIntentService() {
    super(TAG);
  }

  @Override
  protected final void onHandleIntent(final Intent uIntent) {
    // The InstanceID stays the same across runs until it is deleted (ResetInstanceIdTask).
    final String deviceToken = InstanceID.getInstance(this).getId();
    // A null id stops here, before any event is posted.
    if (deviceToken == null) return;
    EventBus.getDefault().post(new ActionRequest(ActionRequest.Action.Obtain, ResultCode.Success));

    // only a signed-in user sends the device token
    if (SquaresPreferences.isSignedIn()) {

      // a stored previous device token is first checked against the current user
      final String previousToken = SquaresPreferences.getPreviousDeviceToken();
      if (previousToken != null && previousToken.length() != 0) {
        final String previousDeviceToken = SquaresPreferences.getPreviousDeviceToken();
        final User previousUser = SquaresPreferences.getPreviousUserInfo();
        // The previous user id is null when no previous user is stored.
        JsonHelpers.ifAllNotNull(previousDeviceToken,
          previousUser != null ? Integer.valueOf(previousUser.userId) : null,
          Integer.valueOf(SquaresPreferences.getUserInfo().userId),
          new RegistrationTokenCallback(deviceToken));
      }
      if (SquaresPreferences.getDeviceTokenSent()) {
        // An unchanged token needs no new registration.
        if (deviceToken.equals(SquaresPreferences.getDeviceTokenRegistered())) return;
        else UserApi.getInstance().restoreSession();
      }

      final UserApi userApi = UserApi.getInstance();
      // Reached when no token has been sent yet, or after the session was restored for a changed
      // token.
      userApi.registerDevice(deviceToken);
    }
  }
}
