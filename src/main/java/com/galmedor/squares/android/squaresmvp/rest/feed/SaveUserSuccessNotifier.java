package com.galmedor.squares.android.squaresmvp.rest.feed;

import com.galmedor.squares.android.squaresmvp.model.Filter;

import io.realm.aa;

/**
 * Reloads categories from the realm, then fetches newer entries with the default filter.
 */
final class SaveUserSuccessNotifier implements aa.a_2.b_2 {
    final UserBodyMapper mapper;
    final aa realm;

    SaveUserSuccessNotifier(UserBodyMapper mapper, aa realm) {
        this.mapper = mapper;
        this.realm = realm;
    }

    @Override
    public void a() {
        Filter.FilterFactory.loadCategories(realm);
        FeedRepository feedRepository = this.mapper.owner.feedRepository;
        feedRepository.loadNewerEntries(true, Filter.getDefaultFilter());
    }
}
