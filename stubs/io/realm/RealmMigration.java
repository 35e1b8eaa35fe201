// Stand-in for Realm (io.realm.RealmMigration), in-memory, written for this app. Nothing in memory
// outlives the process, so the stand-in never has a stored schema to migrate and never calls it.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
