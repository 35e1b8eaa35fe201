// Stand-in for Realm (io.realm.Sort), in-memory, written for this app.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
