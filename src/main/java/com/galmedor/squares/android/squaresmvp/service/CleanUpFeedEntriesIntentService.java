/*
 * Caps the local Realm store of posts at the 30 newest by creation date, then, for each filter,
 * saves the creation date of the oldest remaining post the filter matches under the filter's name.
 * Both steps share one default Realm instance, opened at the start and closed at the end. The trim
 * commits in a transaction before the per-filter queries run, so those queries see only the kept
 * posts.
 */
package com.galmedor.squares.android.squaresmvp.service;

import android.app.IntentService;
import android.content.Intent;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.content.Post;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

@SuppressWarnings("WeakerAccess")
public final class CleanUpFeedEntriesIntentService extends IntentService {

  private static final String TAG = CleanUpFeedEntriesIntentService.class.getName();

  public CleanUpFeedEntriesIntentService() {
    super(TAG);
  }

  @Override
  protected final void onHandleIntent(final Intent uIntent) {
    final Realm realm = Realm.getDefaultInstance();
    // Sorted newest first, so indices 0 to 29 are the posts kept; with 45 posts, indices 30 to 44
    // are deleted.
    final RealmResults<Post> postResults = realm.where(Post.class).findAllSorted("created", Sort.DESCENDING);
    final int count = postResults.size();
    // keep only the 30 newest entries
    if (count > 30)
      realm.executeTransaction((Realm.Transaction) new TrimFeedEntriesTransaction(count, postResults));

    // update the stored feed date of each filter
    for (Filter filter : Filter.FilterFactory.getFilterList()) {
      RealmResults<Post> results = null;
      // Each filter type becomes a query: All matches every post, Read and Unread test the unread
      // flag, and Category matches on the filter's categoryId.
      switch (filter.type) {
        case All:
          results = realm.where(Post.class)
            .findAllSorted("created", Sort.DESCENDING);
          break;
        case Read:
          results = realm.where(Post.class)
            .equalTo("unread", false)
            .findAllSorted("created", Sort.DESCENDING);
          break;
        case Unread:
          results = realm.where(Post.class)
            .equalTo("unread", true)
            .findAllSorted("created", Sort.DESCENDING);
          break;
        case Category:
          results = realm.where(Post.class)
            .equalTo("categoryId", filter.categoryId)
            .findAllSorted("created", Sort.DESCENDING);
          break;
      }
      final int entryCount = results.size();
      // With a descending sort, last() is the oldest matching post; filters with no match or no
      // name are skipped.
      if (entryCount > 0 && filter.name != null)
        SquaresPreferences.saveOldestFeedDate(filter.name, results.last().getCreatedAt());
    }

    // Closes the instance opened at the top of this method.
    realm.close();
  }
}
