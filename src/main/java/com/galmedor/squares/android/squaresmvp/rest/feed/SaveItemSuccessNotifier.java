/*
 * Runs after a single category item is saved. It clears the pending-update entry for the owner's
 * type and id, then reloads categories from the Realm captured when the write started. Only after
 * that does it look up the filter for that category id and ask the feed repository to load newer
 * entries with it.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.model.Filter;

import io.realm.Realm;

final class SaveItemSuccessNotifier implements Realm.Transaction.OnSuccess {
    final ItemBodyMapper mapper;
    final Realm realm;

    SaveItemSuccessNotifier(ItemBodyMapper mapper, Realm realm) {
        this.mapper = mapper;
        this.realm = realm;
    }

    @Override
    public void onSuccess() {
        SquaresPreferences.removePendingUpdate(this.mapper.owner.type, this.mapper.owner.id);
        Filter.FilterFactory.loadCategories(realm);
        FeedRepository feedRepository = this.mapper.owner.feedRepository;
        feedRepository.loadNewerEntries(true, Filter.FilterFactory.findByCategoryId(mapper.owner.id));
    }
}
