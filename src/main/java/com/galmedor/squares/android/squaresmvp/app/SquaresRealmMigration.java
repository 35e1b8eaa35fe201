package com.galmedor.squares.android.squaresmvp.app;

import b.c.a_2;
import b.c.b.m;

import io.realm.RealmSchema;
import io.realm.ag;
import io.realm.l;
import io.realm.r;

import java.util.Date;

/**
 * Upgrades the Realm schema one version at a time. Each block handles one version and increments
 * it, so the blocks must stay in ascending order; e.g. oldVersion 13 runs the 13, 14, 15 and 16
 * steps in turn. An oldVersion below 10 matches no block and changes nothing.
 */
public final class SquaresRealmMigration implements ag {

    public static final Companion COMPANION = new Companion((byte) 0);

    private static final String MIGRATION_TAG = ag.class.getName();

    @Override
    public void a(l realm, long oldVersion) {
        RealmSchema schema = realm.k();
        long version = oldVersion;

        if (version == 10) {
            if (!schema.d("Square")) {
                schema.b("Square")
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("name", String.class)
                        .a("isdefault", a_2.a(m.a(boolean.class)))
                        .a("isEnabled", a_2.a(m.a(boolean.class)))
                        .a("imageUrl", String.class)
                        .a("created", Date.class)
                        .a("updated", Date.class);
            }
            if (!schema.d("SquaresPost")) {
                schema.b("SquaresPost")
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("title", String.class)
                        .a("version", a_2.a(m.a(int.class)))
                        .a("hasAgreement", a_2.a(m.a(boolean.class)))
                        .a("content", String.class)
                        .a("agreementDeadline", Date.class)
                        .a("hasAgreed", a_2.a(m.a(boolean.class)))
                        .a("created", Date.class)
                        .a("updated", Date.class)
                        .a("publisherId", a_2.a(m.a(int.class)))
                        .a("publisherEmail", String.class)
                        .a("companySquareId", a_2.a(m.a(int.class)))
                        .a("companySquareName", String.class)
                        .a("plainContent", String.class);
            }
            version++;
        }
        if (version == 11L) {
            if (!schema.d("Category")) {
                schema.b("Category")
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("name", String.class)
                        .a("description", String.class);
            }
            version++;
        }
        if (version == 12L) {
            if (!schema.d("Media")) {
                schema.b("Media")
                        .a("mediaFilename", String.class)
                        .a("mediaUrl", String.class)
                        .a("mediaType", String.class)
                        .a("thumbnail", String.class);
            }
            // Refers to Media, handled just above, so the Media step must stay before the Entry
            // step.
            if (schema.d("Entry")) {
                schema.a("Entry")
                        .a("mediaList", schema.a("Media"))
                        .a("headerThumbnail")
                        .a("headerContentType")
                        .a("headerLink");
            }
            version++;
        }
        if (version == 13L) {
            if (!schema.d("Branch")) {
                schema.b("Branch")
                        .a("name", String.class)
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("type", String.class);
            }
            if (!schema.d("Department")) {
                schema.b("Department")
                        .a("name", String.class)
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("type", String.class);
            }
            if (!schema.d("Level")) {
                schema.b("Level")
                        .a("name", String.class)
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("type", String.class);
            }
            if (!schema.d("Position")) {
                schema.b("Position")
                        .a("name", String.class)
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("type", String.class);
            }
            if (!schema.d("Custom")) {
                schema.b("Custom")
                        .a("name", String.class)
                        .a("id", a_2.a(m.a(int.class)), r.b)
                        .a("type", String.class);
            }
            version++;
        }
        if (version == 14L) {
            // Also refers to Media from the version 12 step, so this step cannot move before it.
            if (schema.d("SquaresPost")) {
                schema.a("SquaresPost").a("mediaList", schema.a("Media"));
            }
            version++;
        }
        if (version == 15L) {
            if (schema.d("Calendar")) {
                schema.c("Calendar");
            }
            if (schema.d("Request")) {
                schema.c("Request");
            }
            version++;
        }
        // Last step, so version is not incremented. A further step needs an increment here and a
        // block for 17 after this one.
        if (version == 16L) {
            if (schema.d("Square")) {
                schema.a("Square").a("isdefault").a("isDefault", a_2.a(m.a(boolean.class)));
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
