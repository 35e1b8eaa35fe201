/*
 * Sends the read state of stored events to the server. It takes the value of c() from every Event
 * in the default Realm into a list and passes that list and the user id from preferences to
 * FeedRepository.markEntriesAsRead. When no events are stored, nothing is sent.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.app.IntentService;
import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.model.Event;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public final class FeedMarkerIntentService extends IntentService {

  private static final String TAG = FeedMarkerIntentService.class.getName();

  public FeedMarkerIntentService() {
    super(TAG);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected final void onHandleIntent(final Intent uIntent) {
    final int userId = SquaresPreferences.getUserInfo().userId;
    final Realm realm = Realm.getDefaultInstance();
    final RealmResults<Event> events = realm.where(Event.class).findAll();
    if (!events.isEmpty()) {
      final List<Integer> sequences = new ArrayList<>();
      // The list keeps the order in which findAll returns the events.
      for (Event event : events)
        sequences.add(event.c());
      final FeedRepository.Companion companion = FeedRepository.Companion;
      final FeedRepository repository = FeedRepository.getInstance();
      repository.markEntriesAsRead(userId, sequences);
    }
    // Closes the Realm instance in both cases.
    realm.close();
  }
}
