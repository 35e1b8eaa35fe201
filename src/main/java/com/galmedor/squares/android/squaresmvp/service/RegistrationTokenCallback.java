/*
 * Three-argument callback that RegistrationIntentService runs with the previous token, the
 * previous user id and the current user id. When both ids are equal and the previous token differs
 * from the current one held here, it passes the stored previous user and token, with an
 * OnUserLoaded built on the UserApi singleton, to JsonHelpers.ifBothNotNullElse. In every other
 * case it saves null for both the previous user and the previous token.
 */
package com.galmedor.squares.android.squaresmvp.service;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.rest.feed.UserApi.OnUserLoaded;
import com.galmedor.squares.android.squaresmvp.rest.feed.UserApi;

final class RegistrationTokenCallback extends Lambda<Unit> implements Function3<String, Integer, Integer, Unit> {

  /**
   * The current device token from InstanceID, compared with the previous one on each invoke.
   */
  final String token;

  RegistrationTokenCallback(final String uToken) {
    // Declares the three-argument arity to Lambda.
    super(3);
    token = uToken;
  }

  @Override
  public final Unit invoke(final String uPreviousToken, final Integer uIdOne, final Integer uIdTwo) {

    // same user but a changed token: pass the previous user and token on,
    // otherwise forget the previous user and token
    if (uIdOne.intValue() == uIdTwo.intValue() && !Intrinsics.areEqual((Object) uPreviousToken, (Object) token)) {
      final UserApi userApi = UserApi.getInstance();
      final String previousDeviceToken = SquaresPreferences.getPreviousDeviceToken();
      JsonHelpers.ifBothNotNullElse(SquaresPreferences.getPreviousUserInfo(),
        (Object) previousDeviceToken, new OnUserLoaded(userApi), null);
    } else {
      // A different user, or a token that did not change, means the stored previous pair is not
      // kept.
      SquaresPreferences.savePreviousUserInfo(null);
      SquaresPreferences.savePreviousDeviceToken(null);
    }
    return Unit.INSTANCE;
  }
}
