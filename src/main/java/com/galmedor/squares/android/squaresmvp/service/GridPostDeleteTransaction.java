/*
 * Realm transaction that deletes one AnnouncementRealm; deleteRecord runs it for the "grid_post"
 * endpoint and then posts a sticky OptionalResult with Success.
 */
package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;

import io.realm.Realm;

final class GridPostDeleteTransaction implements Realm.Transaction {
    final AnnouncementRealm announcement;

    GridPostDeleteTransaction(AnnouncementRealm announcement) {
        this.announcement = announcement;
    }

    @Override
    public final void execute(Realm realm) {

        announcement.deleteFromRealm();
    }
}
