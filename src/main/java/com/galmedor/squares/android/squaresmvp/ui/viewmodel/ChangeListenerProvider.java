/*
 * Builds the Realm change listener that FeedPresenter attaches to its post results. Each call to
 * invoke returns a new listener that reads and writes the presenter's fields directly. On every
 * change, the listener does three things. It sets the adapter's load state from the presenter's
 * current results and page listener. It turns pull-to-refresh back on once the reported results
 * hold posts. Under the All filter, it records in the adapter whether any posts exist.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.android.utils.recycler.SectionAdapter.LoadState;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.ui.adapter.FeedAdapter;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ChangeListenerProvider extends Lambda implements Function0 {
    final FeedPresenter presenter;

    ChangeListenerProvider(FeedPresenter feedPresenter) {
        // Arity 0 matches the Function0 contract of invoke.
        super(0);
        this.presenter = feedPresenter;
    }

    @Override
    public final Object invoke() {
        // FeedPresenter wraps this provider in a Lazy, so the same listener is reused on every
        // results object it is attached to.
        return new RealmChangeListener() {
            @Override
            public final void onChange(Object obj) {
                // obj is the results object the change was reported on. After setFilter has
                // attached the listener to newer results, this can differ from presenter.results.
                RealmResults sortedResults = (RealmResults) obj;
                RealmResults<Post> currentResults = presenter.results;
                // The load state follows the presenter's current results, and only while d()
                // holds. The refresh flag and hasItems follow the results the change was reported
                // on.
                if (currentResults != null && currentResults.isLoaded()) {
                    FeedPresenter.PageListener pageListener;
                    // A null page listener counts as not loading, so empty results with no
                    // listener give Normal rather than LoadingNew.
                    if (currentResults.isEmpty() && (pageListener = presenter.listener) != null
                            && pageListener.isLoading()) {
                        FeedAdapter feedAdapter = presenter.adapter;
                        if (feedAdapter != null) {
                            feedAdapter.setLoadState(LoadState.LoadingNew);
                        }
                    } else {
                        FeedAdapter feedAdapter = presenter.adapter;
                        if (feedAdapter != null) {
                            feedAdapter.setLoadState(LoadState.Normal);
                        }
                    }
                }
                // This listener only ever enables refresh. Disabling is left to
                // startInitialLoading and RefreshStateUpdater.
                if (!sortedResults.isEmpty() && !presenter.refreshEnabled) {
                    presenter.setRefreshEnabled(true);
                }
                // hasItems changes only while the filter type is All; other filters leave it as
                // last set.
                if (Intrinsics.areEqual(presenter.filter.type, Filter.FilterType.All)) {
                    FeedAdapter feedAdapter = presenter.adapter;
                    if (feedAdapter != null) {
                        feedAdapter.hasItems = sortedResults.size() > 0;
                    }
                }
            }
        };
    }
}
