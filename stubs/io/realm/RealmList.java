// Stand-in for Realm (io.realm.RealmList), in-memory, written for this app: a plain list for the model
// classes' list fields, with where() to query its elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, null, this);
    }

    /** Grows with every structural change, so results of where() know when to run again. */
    int mods() {
        return modCount;
    }
}
