// Stand-in for Realm (io.realm.DynamicRealm), in-memory, written for this app: what its RealmMigration
// calls (the schema).
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
