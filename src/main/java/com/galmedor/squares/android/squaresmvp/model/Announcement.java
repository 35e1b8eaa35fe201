/*
 * Read-only contract for an announcement record: its title and content, owning square id, start,
 * end and creation dates, acknowledgement and agreement flags, and attached media.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.galmedor.squares.android.squaresmvp.content.Media;

import io.realm.RealmResults;

import java.util.Date;

public interface Announcement {

    String getTitle();
    String getContent();
    int getSquareId();
    Date getStartDate();
    Date getEndDate();
    Date getCreatedAt();
    boolean isAcknowledged();
    boolean hasAgreement();
    RealmResults<Media> getAttachments();
    Media getFirstAttachment();
}
