/*
 * Announcement stored in Realm, backed by private fields that are reached through short overloaded
 * setters (a to e) and getters (k to y). The no-argument constructor that Realm requires sets all
 * fifteen fields through those setters, using empty strings, zeros, false or null. The interface
 * getters read through the short getters. Null dates come back as the current time, and the stored
 * attachment list is turned into query results by SquaresUtils. RealmField gives several fields
 * column names that differ from their Java names.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.SerializedName;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.Media;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.Date;

public class AnnouncementRealm extends RealmObject implements Announcement {


    /**
     * Delegates with four empty strings, so title, content, publisherEmail and companySquareName
     * start as "" rather than null.
     */
    public AnnouncementRealm() {
        this("", "", "", "");
    }

    /**
     * The byte argument is ignored; this behaves exactly like the no-argument constructor.
     */
    public AnnouncementRealm(byte b) {
        this();
    }

    /**
     * Setters are chosen by the argument's static type. That is why each null is cast: an uncast
     * null would match the String, Date and RealmList overloads of a alike. Here a(Date) sets
     * createdAt, b(Date) sets startDate and c(Date) sets endDate.
     */
    private AnnouncementRealm(String title, String content, String publisherEmail, String companySquareName) {
        a(0);
        a(title);
        b(0);
        a(false);
        b(content);
        a((Date) null);
        b(false);
        b((Date) null);
        c((Date) null);
        // The int overloads map by letter: a is squareId, b is version, c is publisherId and d is
        // companyId. Calling the wrong letter writes a different column without any error.
        c(0);
        c(publisherEmail);
        d(0);
        d(companySquareName);
        e(null);
        a((RealmList) null);
    }

    // Missing dates fall back to the current time.
    @Override
    public final Date getStartDate() {
        // A null start date yields a new Date on each call, so two reads of an unset value differ.
        Date date = r();
        return date == null ? new Date() : date;
    }

    @Override
    public final Date getEndDate() {
        Date date = s();
        return date == null ? new Date() : date;
    }

    @Override
    public final Date getCreatedAt() {
        Date date = p();
        return date == null ? new Date() : date;
    }

    @Override
    public final RealmResults<Media> getAttachments() {
        // Returns null rather than an empty result when no attachment list is stored, so callers
        // must check for null.
        RealmList attachmentValues = y();
        RealmResults<Media> attachments = null;
        if (attachmentValues != null)
            attachments = SquaresUtils.INSTANCE.queryImages(attachmentValues);
        return attachments;
    }

    @Override
    public final Media getFirstAttachment() {
        // Reads the same stored list as getAttachments, passes it to SquaresUtils.queryDocuments
        // and returns that single Media. Returns null when the list is null.
        RealmList attachmentValues = y();
        Media attachment = null;
        if (attachmentValues != null)
            attachment = SquaresUtils.INSTANCE.queryDocuments(attachmentValues);
        return attachment;
    }

    @Override
    public final String getTitle() {
        return l();
    }

    @Override
    public final String getContent() {
        return o();
    }

    @Override
    public final int getSquareId() { return k(); }

    @Override
    public final boolean isAcknowledged() {
        return q();
    }

    @Override
    public final boolean hasAgreement() {
        return n();
    }

    public void a(int squareId) {
        this.squareId = squareId;
    }

    public void a(RealmList attachments) {
        this.attachments = attachments;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void a(boolean hasAgreement) {
        this.hasAgreement = hasAgreement;
    }

    public void b(int version) {
        this.version = version;
    }

    public void b(String content) {
        this.content = content;
    }

    public void b(Date startDate) {
        this.startDate = startDate;
    }

    public void b(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void c(int publisherId) {
        this.publisherId = publisherId;
    }

    public void c(String publisherEmail) {
        this.publisherEmail = publisherEmail;
    }

    public void c(Date endDate) {
        this.endDate = endDate;
    }

    public void d(int companyId) {
        this.companyId = companyId;
    }

    public void d(String companySquareName) {
        this.companySquareName = companySquareName;
    }

    public void e(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public int k() {
        return squareId;
    }

    public String l() {
        return title;
    }

    /**
     * Version, publisher, company and attachmentUrl values are reachable only through m, t, u, v,
     * w and x, because the Announcement interface does not declare them.
     */
    public int m() {
        return version;
    }

    public boolean n() {
        return hasAgreement;
    }

    public String o() {
        return content;
    }

    public Date p() {
        return createdAt;
    }

    public boolean q() {
        return acknowledged;
    }

    public Date r() {
        return startDate;
    }

    public Date s() {
        return endDate;
    }

    public int t() {
        return publisherId;
    }

    public String u() {
        return publisherEmail;
    }

    public int v() {
        return companyId;
    }

    public String w() {
        return companySquareName;
    }

    public String x() {
        return attachmentUrl;
    }

    public RealmList y() {
        return attachments;
    }

    /**
     * squareId is the Realm primary key and is stored in the column named id, so it must be unique
     * among stored announcements.
     */
    @io.realm.annotations.PrimaryKey
    @io.realm.annotations.RealmField(name = "id")
    private int squareId;
    /**
     * Gson uses these SerializedName keys for JSON; fields without the annotation fall back to
     * their own names.
     */
    @SerializedName("title") private String title;
    @SerializedName("version") private int version;
    @SerializedName("has_agreement") private boolean hasAgreement;
    @SerializedName("content") private String content;
    private Date createdAt;
    private boolean acknowledged;
    /**
     * startDate is stored in the column named created, while createdAt keeps its own name.
     */
    @io.realm.annotations.RealmField(name = "created")
    private Date startDate;
    private Date endDate;
    private int publisherId;
    private String publisherEmail;
    /**
     * companyId is stored in the companySquareId column, and attachmentUrl in the plainContent
     * column.
     */
    @io.realm.annotations.RealmField(name = "companySquareId")
    private int companyId;
    private String companySquareName;
    @io.realm.annotations.RealmField(name = "plainContent")
    private String attachmentUrl;
    private RealmList<Media> attachments;

}
