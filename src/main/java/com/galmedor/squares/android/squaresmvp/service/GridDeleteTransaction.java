package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.model.Session;

import io.realm.aa;
import io.realm.ak;

/**
 * Removes the session and, in the same callback, every announcement whose companySquareId equals
 * recordId, so the square's announcements do not outlive it.
 */
final class GridDeleteTransaction implements aa.a_2 {
    final Session session;
    final aa realm;
    final int recordId;

    GridDeleteTransaction(Session session, aa realm, int recordId) {
        this.session = session;
        this.realm = realm;
        this.recordId = recordId;
    }

    @Override
    public final void a(aa transactionRealm) {

        session.z();

        final ak announcementsToDelete = transactionRealm.b(AnnouncementRealm.class).a("companySquareId", this.recordId).c();
        if (announcementsToDelete != null) {
            announcementsToDelete.b();
        }
    }
}
