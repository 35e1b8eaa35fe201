/*
 * Gson target for a batch of entry ids tagged with a type and a timestamp. Only type and entryIds
 * carry @Expose, so a Gson instance set to require @Expose skips timestamp.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class EntryBatch {

    @SerializedName("type")
    @Expose
    public String type = null;

    @SerializedName("timestamp")
    private String timestamp = null;

    @SerializedName("entry_ids")
    @Expose
    public List<Integer> entryIds = null;

    private EntryBatch() {}

    /**
     * The marker is ignored, and all three fields stay null.
     */
    public EntryBatch(byte marker) {
        this();
    }

}
