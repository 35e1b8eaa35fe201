// Stand-in for Realm (io.realm.RealmResults), in-memory, written for this app: the members its code calls.
// Live: the query runs again when read after a commit (or after a change of the queried RealmList);
// iteration walks a snapshot, as Realm's does. Change listeners are told on the looper of the thread that
// added them, after a commit that changed the rows or any of their values, or wrote one of the rows (as Realm does, an
// upsert counts even when it sets the same values).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long state = Long.MIN_VALUE;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private MemoryStore.Watcher watcher;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sortOrder, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.loaded = loaded;
    }

    private synchronized List<E> rows() {
        if (!loaded) {
            return Collections.emptyList();
        }
        long now = query.state();
        if (now != state) {
            rows = query.run(sortField, sortOrder);
            state = now;
        }
        return rows;
    }

    /** Ends an async query: from now on the results hold rows, and the listeners are told. */
    void load() {
        loaded = true;
        MemoryStore.Watcher w = watcher;
        if (w != null && !w.dropped && !realm.isClosed()) {
            w.last = w.snapshot();
            w.fire();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E last() {
        List<E> rows = rows();
        return rows.get(rows.size() - 1);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = new ArrayList<>(rows());
        for (E row : rows) {
            ((RealmObject) row).deleteFromRealm();
        }
        return !rows.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (watcher != null && watcher.dropped) {
            listeners.clear();
        }
        listeners.add(listener);
        if ((watcher == null || watcher.dropped) && realm != null) {
            watcher = new MemoryStore.Watcher() {
                @Override
                Object snapshot() {
                    List<Object> print = new ArrayList<>();
                    for (E row : rows()) {
                        print.add(MemoryStore.print(row, 0));
                    }
                    return print;
                }

                @Override
                boolean live() {
                    return !realm.isClosed();
                }

                @Override
                boolean covers(java.util.Set<Object> written) {
                    for (E row : rows()) {
                        if (written.contains(row)) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                void fire() {
                    for (RealmChangeListener<RealmResults<E>> l : listeners) {
                        l.onChange(RealmResults.this);
                    }
                }
            };
            realm.store.watch(watcher);
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        if (watcher != null) {
            realm.store.unwatch(watcher);
            watcher = null;
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && watcher != null) {
            realm.store.unwatch(watcher);
            watcher = null;
        }
    }
}
