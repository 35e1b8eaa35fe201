package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run by MainActivity when the post editor closes with OK and no extras: fetches the newer feed
 * entries, so the saved post shows up.
 */
public final class FeedRefresher implements Function0<Unit> {
    @Override
    public Unit invoke() {
        FeedRepository.getInstance().loadNewerEntries(true, Filter.getDefaultFilter());
        return Unit.INSTANCE;
    }
}
