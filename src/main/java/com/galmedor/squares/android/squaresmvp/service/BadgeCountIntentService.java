/*
 * Clears the server-side feed badge for the stored user, but only when the "badge_count_feed" flag
 * in preferences reports it cleared.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.app.IntentService;
import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.rest.feed.UserApi;

public final class BadgeCountIntentService extends IntentService {

  private static final String TAG = BadgeCountIntentService.class.getName();

  public BadgeCountIntentService() {
    super(TAG);
  }

  @Override
  protected final void onHandleIntent(final Intent uIntent) {
    final int userId = SquaresPreferences.getUserInfo().userId;
    // A stored user id of zero or less is treated as no user, and nothing is sent.
    if (userId <= 0) return;
    if (SquaresPreferences.isBadgeCleared("badge_count_feed"))
      UserApi.getInstance().clearBadge(userId, "feed");
  }
}
