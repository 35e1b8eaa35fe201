/*
 * Bindable pair of strings for a post list item: content comes from the announcement's getTitle
 * and title from the caller's string.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;

public final class PostItemViewModel extends BaseViewModel2 {
    @Bindable
    public String content;
    @Bindable
    public String title;

    public PostItemViewModel(AnnouncementRealm announcementRealm, String str) {
        super();
        this.content = announcementRealm.getTitle();
        this.title = str;
    }
}
