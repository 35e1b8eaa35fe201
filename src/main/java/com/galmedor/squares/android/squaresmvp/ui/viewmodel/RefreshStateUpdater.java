/*
 * Finishes a refresh on the main looper, as posted by FeedPresenter.postRefreshStateUpdate.
 * Pull-to-refresh is enabled unless the adapter's load state is LoadingNew or LoadingOlder. A
 * missing adapter counts as neither, so refresh is enabled. The refreshing flag is then cleared
 * and announced to bindings.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.android.utils.recycler.SectionAdapter.LoadState;
import com.galmedor.squares.android.squaresmvp.ui.adapter.FeedAdapter;

import kotlin.jvm.internal.Intrinsics;

final class RefreshStateUpdater implements Runnable {
    final FeedPresenter presenter;

    RefreshStateUpdater(FeedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        FeedPresenter target = presenter;
        FeedAdapter adapter = presenter.adapter;
        boolean enabled;
        if (!Intrinsics.areEqual(adapter != null ? adapter.getLoadState() : null, LoadState.LoadingNew)) {
            FeedAdapter currentAdapter = presenter.adapter;
            enabled = !Intrinsics.areEqual(currentAdapter != null ? currentAdapter.getLoadState() : null,
                    LoadState.LoadingOlder);
        } else {
            enabled = false;
        }
        target.setRefreshEnabled(enabled);
        // Cleared after the refresh flag is set, and notified separately, because
        // setRefreshEnabled only announces its own property.
        target.refreshing = false;
        target.notifyPropertyChanged(110);
    }
}
