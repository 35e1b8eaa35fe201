// Stand-in for Realm (io.realm.RealmAsyncTask), in-memory, written for this app: the handle
// Realm.executeTransactionAsync returns. The app only passes it on, so it has no members.
package io.realm;

public interface RealmAsyncTask {
}
