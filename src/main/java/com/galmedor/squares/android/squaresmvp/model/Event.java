/*
 * Stores an event in Realm with a type and a timestamp that Gson reads, plus an int sequence field
 * without @SerializedName. Realm's model rules call for a no-argument constructor, so the private
 * one stays in place, and callers go through the char-marker constructor.
 */
package com.galmedor.squares.android.squaresmvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Event extends RealmObject {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("timestamp")
    private String timestamp;

    private int sequence;

    /**
     * Starts with a null type and timestamp and a sequence of 0, set through the setters.
     */
    private Event() {
        a((String)null);
        b((String)null);
        a(0);
    }

    private Event(byte marker) {
        this();
    }

    /**
     * This is the only public constructor, and its char marker is ignored.
     */
    public Event(char marker) {
        this((byte) 0);
    }

    // Sets the sequence value.
    public void a(int sequence) {
        this.sequence = sequence;
    }

    // Returns the type.
    public String a() {
        return type;
    }

    // Sets the type.
    public void a(String type) {
        this.type = type;
    }

    // Returns the timestamp.
    public String b() {
        return timestamp;
    }

    // Sets the timestamp.
    public void b(String timestamp) {
        this.timestamp = timestamp;
    }

    // Returns the sequence value.
    public int c() {
        return sequence;
    }
}
