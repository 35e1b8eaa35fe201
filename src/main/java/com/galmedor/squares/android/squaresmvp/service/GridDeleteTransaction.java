/*
 * Realm transaction that deletes a Session and then every AnnouncementRealm whose companySquareId
 * equals the given record id. Both deletions happen inside one write, so they commit together.
 */
package com.galmedor.squares.android.squaresmvp.service;

import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.model.Session;

import io.realm.Realm;
import io.realm.RealmResults;

final class GridDeleteTransaction implements Realm.Transaction {
    final Session session;
    final Realm realm;
    final int recordId;

    GridDeleteTransaction(Session session, Realm realm, int recordId) {
        this.session = session;
        this.realm = realm;
        this.recordId = recordId;
    }

    @Override
    public final void execute(Realm transactionRealm) {

        session.deleteFromRealm();

        // Queries through the realm passed to execute, so these deletions belong to the same write
        // as the session deletion above.
        final RealmResults announcementsToDelete = transactionRealm.where(AnnouncementRealm.class).equalTo("companySquareId", this.recordId).findAll();
        if (announcementsToDelete != null) {
            announcementsToDelete.deleteAllFromRealm();
        }
    }
}
