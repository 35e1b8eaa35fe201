// Stand-in for Realm (io.realm.FieldAttribute), in-memory, written for this app: the one attribute its
// RealmMigration uses.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
