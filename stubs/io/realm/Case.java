// Stand-in for Realm (io.realm.Case), in-memory, written for this app: the one constant its code uses.
package io.realm;

public enum Case {
    INSENSITIVE
}
