/*
 * Bindable icon and title for one filter entry, plus a static check that treats two filters as the
 * same when their category ids are equal.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import com.galmedor.squares.android.squaresmvp.model.Filter;

public final class FilterMatchViewModel extends BaseViewModel2 {

    @Bindable
    public Drawable icon;

    @Bindable
    public String title;

    public static final boolean isSameFilter(Filter currentFilter, Filter selectedFilter) {
        return selectedFilter.categoryId == currentFilter.categoryId;
    }

}
