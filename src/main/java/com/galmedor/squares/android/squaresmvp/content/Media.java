/*
 * Stores a media attachment in Realm, with four string fields that Gson reads and writes under the
 * media_filename, media_url, media_type and thumbnail keys. The type checks compare the stored
 * type against fixed names. equals and hashCode use the same four fields, so equal valid items
 * hash alike. Both public constructors lead to the private one, which clears every field through
 * its setter.
 */
package com.galmedor.squares.android.squaresmvp.content;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import kotlin.jvm.internal.Intrinsics;

public class Media extends RealmObject {

    public static final MediaCompanion companion = new MediaCompanion((byte) 0);
    private static final String TAG = Post.class.getName();

    @SerializedName("media_filename")
    private String filename;

    @SerializedName("media_url")
    private String url;

    @SerializedName("media_type")
    private String mediaType;

    @SerializedName("thumbnail")
    private String thumbnail;

    private Media() {
        setFilename((String) null);
        setUrl((String) null);
        setType((String) null);
        setThumbnail((String) null);
    }

    /**
     * The byte value is ignored; it only selects this public overload in front of the private
     * constructor.
     */
    public Media(byte b) {
        this();
    }

    public Media(char c) {
        this((byte) 0);
    }

    /**
     * Intrinsics.areEqual is null-safe, so a null type gives false rather than an exception; the
     * same holds for the two checks below.
     */
    public final Boolean isImage() {
        return Intrinsics.areEqual(this.getType(), "image");
    }

    public final Boolean isVideo() {
        return Intrinsics.areEqual(this.getType(), "video");
    }

    public final Boolean isDocument() {
        return Intrinsics.areEqual(this.getType(), "document");
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return mediaType;
    }

    public void setType(String type) {
        this.mediaType = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Values are compared null-safely, and the instanceof test also accepts subclasses, so any
     * Media holding the same four values counts as equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Media &&
                Intrinsics.areEqual(this.getFilename(), ((Media) other).getFilename()) &&
                Intrinsics.areEqual(this.getUrl(), ((Media) other).getUrl()) &&
                Intrinsics.areEqual(this.getThumbnail(), ((Media) other).getThumbnail()) &&
                Intrinsics.areEqual(this.getType(), ((Media) other).getType());
    }

    @Override
    public int hashCode() {
        // Start with a non-zero constant.
        int result = 17;

        // When isValid() is false the result is 17 for every Media.
        if (isValid()) {
            // Constant needs to be non-zero.
            // 31 can be replaced with another prime number.
            // Include a hash for each field.
            result = 31 * result + (getFilename() != null ? getFilename().hashCode() : 0);
            result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
            result = 31 * result + (getThumbnail() != null ? getThumbnail().hashCode() : 0);
            result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        }
        return result;
    }

    /**
     * Empty holder behind the static companion field; it has nothing but its constructors.
     */
    public static final class MediaCompanion {
        private MediaCompanion() {
        }

        public MediaCompanion(byte b) {
            this();
        }
    }
}
