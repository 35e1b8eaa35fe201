/*
 * Keeps sticky section headers in step with data changes: when the adapter reports a full change,
 * it empties the decoration's cached header views and rebuilds the section index from the item
 * list it shares with the adapter.
 */
package com.galmedor.android.utils.recycler;

import android.support.v7.widget.RecyclerView;

import app.ui.stickyheader.StickyHeaderDecoration;

import java.util.List;

public class SectionDataObserver<T extends RecyclerView.ViewHolder, U> extends RecyclerView.AdapterDataObserver {

    private static final String TAG = SectionDataObserver.class.getName();

    StickyHeaderDecoration adapter;

    SectionIndexer<U> indexer;

    List<U> items;

    public SectionDataObserver(StickyHeaderDecoration adapter, SectionIndexer<U> indexer, List<U> items) {
        this.adapter = adapter;
        this.indexer = indexer;
        this.items = items;
    }

    @Override
    public final void onChanged() {
        // The constructor accepts null references, so if either is missing, a change does nothing.
        if (adapter != null && indexer != null) {
            // Clear the decoration's cached headers and rebuild the index.
            adapter.headerViews.clear();

            indexer.buildIndex(items);
        }
    }
}
