/*
 * Runs after the paged user response is stored. It reloads categories from the Realm captured
 * before the write, then asks the owner's feed repository for newer entries under the default
 * filter.
 */
package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.Filter;

import io.realm.Realm;

final class SaveUserSuccessNotifier implements Realm.Transaction.OnSuccess {
    final UserBodyMapper mapper;
    final Realm realm;

    SaveUserSuccessNotifier(UserBodyMapper mapper, Realm realm) {
        this.mapper = mapper;
        this.realm = realm;
    }

    @Override
    public void onSuccess() {
        Filter.FilterFactory.loadCategories(realm);
        FeedRepository feedRepository = this.mapper.owner.feedRepository;
        feedRepository.loadNewerEntries(true, Filter.getDefaultFilter());
    }
}
