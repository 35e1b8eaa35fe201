/*
 * Stores a level recipient in Realm under its id, and Gson maps it to name, id and type keys. The
 * final NamedItem getters read through the getRealm accessors. equals and toString are handed to
 * RecipientJson, and hashCode mixes name, id and type here.
 */
package com.galmedor.squares.android.squaresmvp.recipient;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Level extends RealmObject implements NamedItem, Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    @io.realm.annotations.PrimaryKey
    private int id;

    @SerializedName("type")
    private String type;

    /**
     * Gives an empty name, id 0 and type level.
     */
    private Level() {
        this("", 0);
    }

    public Level(byte b) {
        this();
    }

    public Level(String name, int id) {
        setName(name);

        setId(id);
        // Every constructor path sets the type to level; only setType changes it later.
        setType("level");
    }

    public String getRealmName() {
        return this.name;
    }

    @Override
    public final String getName() {
        return getRealmName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRealmId() {
        return this.id;
    }

    @Override
    public final int getId() {
        return getRealmId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealmType() {
        return this.type;
    }

    @Override
    public final String getType() {
        return getRealmType();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return RecipientJson.INSTANCE.isSameRecipient(this, other);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // name and type have hashCode called on them directly, so both must be non-null while
        // valid. For Level("", 0) the steps are 17, 527, 16337, then 31 * 16337 plus the hash of
        // "level".
        if (isValid()) {
            // Constant needs to be non-zero.
            // 31 can be replaced with another prime number.
            // Include a hash for each field.
            result = 31 * result + getRealmName().hashCode();
            result = 31 * result + getRealmId();
            result = 31 * result + getRealmType().hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        return RecipientJson.INSTANCE.recipientToJson(this);
    }
}
