// Stand-in for Realm (io.realm.RealmChangeListener), in-memory, written for this app.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
