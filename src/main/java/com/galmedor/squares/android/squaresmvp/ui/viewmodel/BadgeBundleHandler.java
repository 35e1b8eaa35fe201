package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.os.Bundle;

import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Run by MainActivity with the extras the post editor returns (the entry "id" SaveEntryCallback
 * puts there): the user's own post is no news to them, so the feed badge is zeroed, then the feed
 * is fetched again as FeedRefresher does.
 */
public final class BadgeBundleHandler implements Function1<Bundle, Unit> {
    @Override
    public Unit invoke(Bundle extras) {
        if (extras.containsKey("id")) {
            SquaresPreferences.saveBadgeCount("badge_count_feed", 0);
        }
        return new FeedRefresher().invoke();
    }
}
