package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;

import io.realm.aa;

/**
 * Removes the single announcement found by id for a grid_post delete.
 */
final class GridPostDeleteTransaction implements aa.a_2 {
    final AnnouncementRealm announcement;

    GridPostDeleteTransaction(AnnouncementRealm announcement) {
        this.announcement = announcement;
    }

    @Override
    public final void a(aa realm) {

        announcement.z();
    }
}
