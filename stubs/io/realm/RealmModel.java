// Stand-in for Realm (io.realm.RealmModel), in-memory, written for this app: the marker interface of
// model classes.
package io.realm;

public interface RealmModel {
}
