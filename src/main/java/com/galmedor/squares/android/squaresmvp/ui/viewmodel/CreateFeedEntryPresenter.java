/*
 * Holds the state that the feed-entry handlers in this package read: the screen's fragment, an
 * optional Callbacks receiver, a menu item and a pending id. MediaSelectionHandler,
 * RefreshFeedCallback and SaveEntryCallback reach the fragment through getFragment. Media picks
 * are reported through callbacks, which may be null.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.ui.fragment.CreateFeedEntryFragment;

public final class CreateFeedEntryPresenter
        extends EventBusScreen {

    public MenuItem menuItem;

    public CreateFeedEntryFragment fragment;

    public Callbacks callbacks;

    public Integer pendingId;

    public interface Callbacks {

        void onCancelled();

        void onIntentReady(Intent intent);

        void onFilesSelected(String[] files, View view);

        void onFileSelected(String file, View view);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public final CreateFeedEntryFragment getFragment() {
        CreateFeedEntryFragment fragment = this.fragment;
        return fragment;
    }

    /**
     * Static so that handlers can log without a presenter instance; MediaSelectionHandler uses it
     * for its error log.
     */
    public static final String getTag() {
        return TAG;
    }

    public static final Companion companion = new Companion((byte)0);
    private static final String TAG = CreateFeedEntryPresenter.class.getSimpleName();
}
