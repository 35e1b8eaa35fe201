/*
 * Selection state for one named item in a picker row, where the row's marker visibility follows
 * the selected flag.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.recipient.NamedItem;

/**
 * A ViewModel wrapper for a {@link NamedItem} in a recipient picker list, that includes selected/selectable status.
 */

public final class SelectableCategory extends BaseObservable {

    public NamedItem category;

    @Bindable
    boolean selected;

    @Bindable
    public int visibility;

    /**
     * Keeps visibility in step with selected: VISIBLE when true and INVISIBLE otherwise. It then
     * fires two property-change notifications; the constructor starts unselected and invisible to
     * match.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
        this.visibility = selected ? View.VISIBLE : View.INVISIBLE;
        this.notifyPropertyChanged(111);
        this.notifyPropertyChanged(97);
    }

    public SelectableCategory(NamedItem category) {
        this.category = category;
        this.visibility = View.INVISIBLE;
    }
}
