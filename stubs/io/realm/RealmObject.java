// Stand-in for Realm (io.realm.RealmObject), in-memory, written for this app: the base class of its model
// classes, with the members its code calls. A stored object is managed; an unmanaged one is always valid.
// Its own fields are transient so Gson and the stand-in's field copies leave them out.
package io.realm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while it is unmanaged. */
    transient MemoryStore store;
    /** Deleted from its store, or the empty answer of findFirstAsync. */
    transient boolean removed;
    /** An async find has not finished yet. */
    transient boolean pending;
    private transient List<RealmChangeListener> listeners;
    private transient MemoryStore.Watcher watcher;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        store.delete(this);
    }

    public final boolean isValid() {
        return store == null || !removed;
    }

    public final boolean isLoaded() {
        return !pending;
    }

    public final synchronized <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        if (listeners == null || (watcher != null && watcher.dropped)) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
        if (watcher == null || watcher.dropped) {
            watcher = new MemoryStore.Watcher() {
                @Override
                Object snapshot() {
                    return MemoryStore.print(RealmObject.this, 0);
                }

                @Override
                boolean live() {
                    return true;
                }

                @Override
                boolean covers(java.util.Set<Object> written) {
                    return written.contains(RealmObject.this);
                }

                @Override
                void fire() {
                    notifyListeners();
                }
            };
            store.watch(watcher);
        }
    }

    public final synchronized <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty() && watcher != null) {
                store.unwatch(watcher);
                watcher = null;
            }
        }
    }

    void notifyListeners() {
        List<RealmChangeListener> current = listeners;
        if (current != null) {
            if (watcher != null) {
                watcher.last = watcher.snapshot();
            }
            for (RealmChangeListener l : current) {
                l.onChange(this);
            }
        }
    }
}
