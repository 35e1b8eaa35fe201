package com.galmedor.squares.android.squaresmvp.media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.galmedor.squares.android.squaresmvp.model.Preference;

/**
 * Action mode of a long-pressed profile field (ProfileActivity.onProfileSelected): its one action,
 * Copy, puts the selected field's value on the clipboard and ends the mode.
 */
public final class ClipboardActionModeCallback implements ActionMode.Callback {
    private final Context context;
    /** Set by the screen right before the action mode starts. */
    public Preference selectedField;

    public ClipboardActionModeCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, android.R.id.copy, Menu.NONE, android.R.string.copy)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != android.R.id.copy) {
            return false;
        }
        if (selectedField != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(selectedField.prefKey, selectedField.value));
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selectedField = null;
    }
}
