/*
 * Login session stored in Realm, holding the user id, token, issue and expiry dates, active and
 * verified flags, and device id. Its short overloaded getters and setters are the only way to
 * reach these fields. The no-argument constructor that Realm requires nulls or zeroes all seven
 * fields through those setters; the char constructor reaches it by way of the byte constructor.
 */
package com.galmedor.squares.android.squaresmvp.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Session object for account information
 */
public class Session extends RealmObject {

    public static final Companion Companion = new Companion((byte) 0);
    private static final String TAG = Session.class.getName();

    /**
     * userId is the primary key and is stored in the column id; issuedAt and verified are stored
     * in the columns created and isEnabled.
     */
    @io.realm.annotations.PrimaryKey
    @io.realm.annotations.RealmField(name = "id")
    private int userId;
    private String token;
    @io.realm.annotations.RealmField(name = "created")
    private Date issuedAt;
    private boolean active;
    @io.realm.annotations.RealmField(name = "isEnabled")
    private boolean verified;
    private String deviceId;
    private Date expiresAt;


    public Session() {
        a(0);
        a((String) null);
        a(false);
        b(false);
        b((String) null);
        // The casts pick the Date overloads: a sets issuedAt and b sets expiresAt. By contrast,
        // a(String) sets token, b(String) sets deviceId, a(boolean) sets active and b(boolean)
        // sets verified.
        a((Date) null);
        b((Date) null);
    }

    public Session(byte b) {
        this();
    }

    public Session(char c) {
        this((byte) 0);
    }

    public int a() {
        return userId;
    }

    public void a(int userId) {
        this.userId = userId;
    }

    public String b() {
        return token;
    }

    public void a(String token) {
        this.token = token;
    }

    public Date f() {
        return issuedAt;
    }

    public void a(Date issuedAt) {
        this.issuedAt = issuedAt;
    }

    public boolean c() {
        return active;
    }

    public void a(boolean active) {
        this.active = active;
    }

    public boolean d() {
        return verified;
    }

    public void b(boolean verified) {
        this.verified = verified;
    }

    public String e() {
        return deviceId;
    }

    public void b(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date g() {
        return expiresAt;
    }

    public void b(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }
}
