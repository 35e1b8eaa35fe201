/*
 * Realm change listener that, whenever the watched results change, asks the feed list view model's
 * adapter, if one is set, to redraw every row.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import com.galmedor.squares.android.squaresmvp.ui.adapter.RecipientListAdapter;

public final class ChangeListener<T>
        implements io.realm.RealmChangeListener<T>
{
    final FeedListViewModel viewModel;

    @Override
    public final void onChange(T t) {
        RecipientListAdapter feedAdapter = viewModel.feedAdapter;
        if(feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    public ChangeListener(FeedListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
