/*
 * Realm schema migration that walks a database forward one version at a time from 10 to 16. Each
 * step runs only when a local version counter equals its number and then increments it, so one
 * call applies every step from oldVersion upward in order, and an oldVersion outside 10 to 16
 * changes nothing. Class creations are guarded by schema.contains, so a step doesn't fail when a
 * class already exists. All changes go through the DynamicRealm schema using string class and
 * field names rather than model classes.
 */
package com.galmedor.squares.android.squaresmvp.app;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

public final class SquaresRealmMigration implements RealmMigration {

    /**
     * Single shared instance, built through the byte constructor, which only delegates to the
     * private one.
     */
    public static final Companion COMPANION = new Companion((byte) 0);

    private static final String MIGRATION_TAG = RealmMigration.class.getName();

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Counter advanced after each step; starting at 13 it runs the steps for 13, 14, 15 and 16
        // in one pass.
        long version = oldVersion;

        // 10 to 11 adds Square and SquaresPost, each keyed by an int primary key.
        if (version == 10) {
            // The Kotlin reflection calls resolve to the primitive int and boolean classes, which
            // Realm stores as required, non-null fields.
            if (!schema.contains("Square")) {
                schema.create("Square")
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("isdefault", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(boolean.class)))
                        .addField("isEnabled", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(boolean.class)))
                        .addField("imageUrl", String.class)
                        .addField("created", Date.class)
                        .addField("updated", Date.class);
            }
            if (!schema.contains("SquaresPost")) {
                schema.create("SquaresPost")
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("title", String.class)
                        .addField("version", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)))
                        .addField("hasAgreement", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(boolean.class)))
                        .addField("content", String.class)
                        .addField("agreementDeadline", Date.class)
                        .addField("hasAgreed", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(boolean.class)))
                        .addField("created", Date.class)
                        .addField("updated", Date.class)
                        .addField("publisherId", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)))
                        .addField("publisherEmail", String.class)
                        .addField("companySquareId", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)))
                        .addField("companySquareName", String.class)
                        .addField("plainContent", String.class);
            }
            version++;
        }
        // 11 to 12 adds Category.
        if (version == 11L) {
            if (!schema.contains("Category")) {
                schema.create("Category")
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("name", String.class)
                        .addField("description", String.class);
            }
            version++;
        }
        if (version == 12L) {
            // Media gets no primary key.
            if (!schema.contains("Media")) {
                schema.create("Media")
                        .addField("mediaFilename", String.class)
                        .addField("mediaUrl", String.class)
                        .addField("mediaType", String.class)
                        .addField("thumbnail", String.class);
            }
            // Entry gains a list of Media links and loses its three header fields; data in those
            // fields is dropped, not copied into mediaList.
            if (schema.contains("Entry")) {
                schema.get("Entry")
                        .addRealmListField("mediaList", schema.get("Media"))
                        .removeField("headerThumbnail")
                        .removeField("headerContentType")
                        .removeField("headerLink");
            }
            version++;
        }
        if (version == 13L) {
            // 13 to 14 adds five classes with the same name, int primary key and type layout.
            if (!schema.contains("Branch")) {
                schema.create("Branch")
                        .addField("name", String.class)
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("type", String.class);
            }
            if (!schema.contains("Department")) {
                schema.create("Department")
                        .addField("name", String.class)
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("type", String.class);
            }
            if (!schema.contains("Level")) {
                schema.create("Level")
                        .addField("name", String.class)
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("type", String.class);
            }
            if (!schema.contains("Position")) {
                schema.create("Position")
                        .addField("name", String.class)
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("type", String.class);
            }
            if (!schema.contains("Custom")) {
                schema.create("Custom")
                        .addField("name", String.class)
                        .addField("id", JvmClassMappingKt.getJavaPrimitiveType(Reflection.getOrCreateKotlinClass(int.class)), FieldAttribute.PRIMARY_KEY)
                        .addField("type", String.class);
            }
            version++;
        }
        if (version == 14L) {
            if (schema.contains("SquaresPost")) {
                // Relies on the Media class created by the step for 12, either in this pass or in
                // an earlier migration.
                schema.get("SquaresPost").addRealmListField("mediaList", schema.get("Media"));
            }
            version++;
        }
        if (version == 15L) {
            if (schema.contains("Calendar")) {
                // 15 to 16 deletes the Calendar and Request classes together with their stored
                // objects.
                schema.remove("Calendar");
            }
            if (schema.contains("Request")) {
                schema.remove("Request");
            }
            version++;
        }
        if (version == 16L) {
            if (schema.contains("Square")) {
                // Last step, with no increment after it; renames the lowercase field created in
                // the first step, keeping its values.
                schema.get("Square").renameField("isdefault", "isDefault");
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
