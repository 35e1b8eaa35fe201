/*
 * Holds the fragment, an optional Callbacks receiver and selection counters for
 * CreateManualSquarePostFragment. ManualMediaHandler reads callbacks when it runs, passing a
 * chosen image as a one-element array or a video as a single path.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.view.MenuItem;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.ui.fragment.CreateManualSquarePostFragment;

public final class CreateManualSquarePostPresenter
        extends EventBusScreen {

    public int selectedIndex;
    public int mediaCount;
    public MenuItem menuItem;

    public CreateManualSquarePostFragment fragment;

    public Callbacks callbacks;

    public interface Callbacks {

        void onCancelled();

        void onFilesSelected(String[] files, View view);

        void onFileSelected(String file, View view);
    }

    public final CreateManualSquarePostFragment getFragment() {
        CreateManualSquarePostFragment fragment = this.fragment;
        return fragment;
    }
}
