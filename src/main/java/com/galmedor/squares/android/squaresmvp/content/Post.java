/*
 * Stores a post in Realm under its id, with text fields, dates, an unread flag and a list of
 * Media; several fields are stored under other column names. The media helpers return null when
 * the list is absent and otherwise query it, findVideo directly and the other two through
 * SquaresUtils. hashCode mixes fifteen fields in a fixed order. Both public constructors run the
 * private one, which resets every field through its setter.
 */
package com.galmedor.squares.android.squaresmvp.content;

import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Date;

public class Post extends RealmObject {

    public static final PostCompanion companion = new PostCompanion((byte) 0);
    private static final String TAG = Post.class.getName();

    /**
     * Primary key, so Realm keeps at most one stored Post per id value.
     */
    @io.realm.annotations.PrimaryKey
    private int id;

    private String title;

    /**
     * Persisted under the column name created.
     */
    @io.realm.annotations.RealmField(name = "created")
    private Date createdAt;

    private Date updatedAt;


    /**
     * Persisted under the column name categoryId even though the Java field is sortOrder; hashCode
     * adds it as a plain int.
     */
    @io.realm.annotations.RealmField(name = "categoryId")
    private int sortOrder;

    /**
     * Persisted under the column name categoryName.
     */
    @io.realm.annotations.RealmField(name = "categoryName")
    private String subject;

    private String author;

    private String senderName;

    /**
     * Persisted under the column name unread; a new Post starts with false.
     */
    @io.realm.annotations.RealmField(name = "unread")
    private boolean unread;

    private String source;

    private String caption;

    private String description;

    private String url;

    private String link;

    private String footer;

    /**
     * Persisted under the column name posted.
     */
    @io.realm.annotations.RealmField(name = "posted")
    private Date expiresAt;


    /**
     * Null until set; each media helper below checks for null before querying it.
     */
    private RealmList<Media> mediaList;

    /**
     * Every field starts at its zero value: no title, subject or dates, sort order 0, not unread, and
     * a null media list rather than an empty one.
     */
    private Post() {
        setId(0);
        setTitle((String) null);
        setCreatedAt((Date) null);
        setUpdatedAt((Date) null);
        setSortOrder(0);
        setSubject((String) null);
        setAuthor((String) null);
        setSenderName(null);
        setUnread(false);
        setSource(null);
        setCaption(null);
        setDescription(null);
        setUrl(null);
        setLink(null);
        setFooter(null);
        setExpiresAt((Date) null);
        setMediaList(null);
    }

    /**
     * The byte value is unused; it marks the public overload that reaches the private constructor.
     */
    public Post(byte b) {
        this();
    }

    /**
     * Chains through the byte constructor, so both public constructors end in the same reset.
     */
    public Post(char c) {
        this((byte) 0);
    }

    // Runs the mediaType query for "image" and "video" on the media list and returns its first match.
    public final Media findVideo() {
        RealmList mMedia = getMediaList();
        if (mMedia == null) {
            return null;
        }
        // The query runs over the Media objects in this list and filters on Media's mediaType
        // field.
        RealmQuery query = mMedia.where();
        if (query != null) {
            query = query.equalTo("mediaType", "image");
        }
        if (query != null) {
            // or() joins the two equalTo conditions into mediaType equal to image or to video;
            // without it Realm would require both to hold, which no item can.
            query = query.or();
        }
        if (query != null) {
            query = query.equalTo("mediaType", "video");
        }
        // findFirst gives null when nothing matches, so a list with only documents returns null.
        return query != null ? (Media) query.findFirst() : null;
    }

    public final Media getFirstMedia() {
        RealmList mMedia = getMediaList();
        // Null when there is no media list; otherwise the first document (the detail's download row).
        return mMedia != null ? SquaresUtils.INSTANCE.queryDocuments(mMedia) : null;
    }

    /**
     * Null when there is no media list; otherwise the RealmResults that SquaresUtils.queryImages
     * builds from it.
     */
    public final RealmResults<Media> findAllMedia() {
        RealmList mMedia = getMediaList();
        return mMedia != null ? SquaresUtils.INSTANCE.queryImages(mMedia) : null;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public Date getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    public Date getUpdatedAt() {
        return updatedAt;
    }
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
    public int getSortOrder() {
        return sortOrder;
    }
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getSenderName() {
        return senderName;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public boolean isUnread() {
        return unread;
    }
    public void setUnread(boolean unread) {
        this.unread = unread;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getFooter() {
        return footer;
    }
    public void setFooter(String footer) {
        this.footer = footer;
    }
    public Date getExpiresAt() {
        return expiresAt;
    }
    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }
    public RealmList getMediaList() {
        return mediaList;
    }
    /**
     * Takes a raw RealmList; the private constructor passes null here.
     */
    public void setMediaList(RealmList mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * Empty holder behind the static companion field; it has nothing but its constructors.
     */
    public static final class PostCompanion {
        private PostCompanion() {
        }

        public PostCompanion(byte b) {
            this();
        }
    }

    /**
     * When isValid() returns false, every Post hashes to 17 whatever its fields hold.
     */
    @Override
    public int hashCode() {
        // Start with a non-zero constant.
        int result = 17;

        // expiresAt and the media list are not part of the hash.
        if (isValid()) {
            // Constant needs to be non-zero.
            // 31 can be replaced with another prime number.
            result = 31 * result + getId();
            // A null title adds 0, the same as an empty title, since the hash of "" is 0, so the
            // two cannot be told apart by hash.
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            // Date.hashCode depends only on the millisecond value, so two Dates for the same
            // instant add the same amount.
            result = 31 * result + (getCreatedAt() != null ? getCreatedAt().hashCode() : 0);
            result = 31 * result + (getUpdatedAt() != null ? getUpdatedAt().hashCode() : 0);
            // Int fields are added directly, and the repeated 31 * result products wrap silently
            // on int overflow.
            result = 31 * result + getSortOrder();
            result = 31 * result + (getSubject() != null ? getSubject().hashCode() : 0);
            result = 31 * result + (getAuthor() != null ? getAuthor().hashCode() : 0);
            result = 31 * result + (getSenderName() != null ? getSenderName().hashCode() : 0);
            // unread adds 1 or 0. Adding, removing or reordering any step changes every hash value.
            result = 31 * result + (isUnread() ? 1 : 0);
            result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
            result = 31 * result + (getCaption() != null ? getCaption().hashCode() : 0);
            result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
            result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
            result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
            result = 31 * result + (getFooter() != null ? getFooter().hashCode() : 0);
        }
        return result;
    }
}
