// Stand-in for Realm (io.realm), in-memory, written for this app: not a Realm class. The store behind
// the stand-in Realm: one per configuration name, shared by every Realm instance on every thread, guarded
// by one lock (a write transaction holds it from begin to commit). It keeps the stored model objects
// themselves, so the objects queries return are the stored ones.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class MemoryStore {

    private static final Map<String, MemoryStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<String, Field> NAMED = new ConcurrentHashMap<>();

    static synchronized MemoryStore of(String name) {
        MemoryStore store = STORES.get(name);
        if (store == null) {
            store = new MemoryStore();
            STORES.put(name, store);
        }
        return store;
    }

    final ReentrantLock lock = new ReentrantLock();
    volatile long version;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    private Map<Class<?>, List<Object>> savedTables;
    private IdentityHashMap<Object, Object[][]> savedValues;
    /** Objects written (upserted, created, deleted) in the open transaction: their listeners hear of it, as Realm's do. */
    private Set<Object> written = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    // ---- transactions

    void begin() {
        if (lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        lock.lock();
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            savedTables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (Object o : e.getValue()) {
                savedValues.put(o, values(o));
            }
        }
    }

    boolean inTransaction() {
        return lock.isHeldByCurrentThread();
    }

    void commit() {
        version++;
        final Set<Object> done = written;
        written = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        end();
        for (Watcher w : watchers) {
            w.post(done);
        }
    }

    /** Rolls the tables and the stored objects' field values back to the transaction's start. */
    void cancel() {
        for (List<Object> table : tables.values()) {
            for (Object o : table) {
                if (!savedValues.containsKey(o)) {
                    manage(o, null, false);
                }
            }
        }
        tables.clear();
        tables.putAll(savedTables);
        for (Map.Entry<Object, Object[][]> e : savedValues.entrySet()) {
            List<Field> fields = fields(e.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(e.getKey(), fields.get(i), e.getValue()[0][i]);
                if (e.getValue()[1][i] != null) {
                    List<Object> list = (List<Object>) e.getValue()[0][i];
                    list.clear();
                    list.addAll((List<Object>) e.getValue()[1][i]);
                }
            }
            manage(e.getKey(), this, false);
        }
        version++;
        written.clear();
        end();
    }

    private void end() {
        savedTables = null;
        savedValues = null;
        lock.unlock();
    }

    private static Object[][] values(Object o) {
        List<Field> fields = fields(o.getClass());
        Object[][] values = new Object[2][fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            values[0][i] = get(o, fields.get(i));
            if (values[0][i] instanceof List) {
                values[1][i] = new ArrayList<>((List<?>) values[0][i]);
            }
        }
        return values;
    }

    // ---- rows

    List<Object> rows(Class<?> clazz) {
        // Reads wait on the lock while another thread holds a write transaction, unlike Realm,
        // whose readers never block on a writer.
        lock.lock();
        try {
            List<Object> table = tables.get(clazz);
            return table != null ? new ArrayList<>(table) : new ArrayList<>();
        } finally {
            lock.unlock();
        }
    }

    /** Stores obj, or with update copies its values into the stored object with the same primary key. */
    <E> E put(E obj, boolean update) {
        if (obj == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // No open write transaction is required here, unlike Realm, whose copyToRealmOrUpdate,
        // delete and deleteAll throw IllegalStateException when called outside one.
        lock.lock();
        try {
            List<Object> table = tables.get(obj.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(obj.getClass(), table);
            }
            for (Object o : table) {
                if (o == obj) {
                    return obj;
                }
            }
            Field pk = primaryKey(obj.getClass());
            if (pk != null) {
                Object key = get(obj, pk);
                for (Object o : table) {
                    Object other = get(o, pk);
                    if (key == null ? other == null : key.equals(other)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + key);
                        }
                        for (Field f : fields(obj.getClass())) {
                            set(o, f, get(obj, f));
                        }
                        version++;
                        written.add(o);
                        return (E) o;
                    }
                }
            }
            // The passed object itself becomes the stored one and is returned, unlike Realm, which
            // returns a managed copy and leaves the passed object unmanaged. So later changes to
            // that object change the stored data directly.
            table.add(obj);
            manage(obj, this, false);
            version++;
            written.add(obj);
            return obj;
        } finally {
            lock.unlock();
        }
    }

    void delete(Object obj) {
        lock.lock();
        try {
            List<Object> table = tables.get(obj.getClass());
            for (int i = 0; table != null && i < table.size(); i++) {
                if (table.get(i) == obj) {
                    table.remove(i);
                    break;
                }
            }
            manage(obj, this, true);
            version++;
            written.add(obj);
        } finally {
            lock.unlock();
        }
    }

    void deleteAll() {
        lock.lock();
        try {
            for (List<Object> table : tables.values()) {
                for (Object o : table) {
                    manage(o, this, true);
                }
            }
            tables.clear();
            version++;
        } finally {
            lock.unlock();
        }
    }

    private static void manage(Object o, MemoryStore store, boolean removed) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).store = store;
            ((RealmObject) o).removed = removed;
        }
    }

    // ---- change notification

    /** Listeners of one results or object, told on the looper of the thread that added them when a commit changed or wrote what they watch. */
    abstract static class Watcher {
        final Handler handler = handler();
        final Thread thread = Thread.currentThread();
        volatile boolean dropped;
        Object last;

        abstract Object snapshot();

        abstract boolean live();

        abstract void fire();

        /** Whether a written object is this watcher's object or one of its rows. */
        boolean covers(Set<Object> written) {
            return false;
        }

        void post(final Set<Object> written) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    check(written);
                }
            });
        }

        void check(Set<Object> written) {
            if (dropped || !live()) {
                return;
            }
            Object now = snapshot();
            if (!now.equals(last) || covers(written)) {
                last = now;
                fire();
            }
        }
    }

    void watch(Watcher w) {
        w.last = w.snapshot();
        watchers.add(w);
    }

    void unwatch(Watcher w) {
        watchers.remove(w);
    }

    /** The thread's Realm instance has closed: its objects' and results' listeners are no longer told. */
    void unwatch(Thread thread) {
        for (Watcher w : watchers) {
            if (w.thread == thread) {
                w.dropped = true;
                watchers.remove(w);
            }
        }
    }

    static Handler handler() {
        Looper looper = Looper.myLooper();
        // A thread with no looper falls back to the main looper, unlike Realm, which throws
        // IllegalStateException when a change listener is added on a thread without a looper.
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** The object's identity, validity and field values (linked objects and lists included), to tell whether it changed. */
    static List<Object> print(Object o, int depth) {
        List<Object> print = new ArrayList<>();
        print.add(System.identityHashCode(o));
        if (o instanceof RealmObject) {
            print.add(((RealmObject) o).removed);
        }
        for (Field f : fields(o.getClass())) {
            print.add(printValue(get(o, f), depth));
        }
        return print;
    }

    private static Object printValue(Object v, int depth) {
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Collection) {
            List<Object> items = new ArrayList<>();
            for (Object item : (Collection<?>) v) {
                items.add(printValue(item, depth));
            }
            return items;
        }
        if (v instanceof RealmModel) {
            return depth < 3 ? print(v, depth + 1) : System.identityHashCode(v);
        }
        return v;
    }

    // ---- reflection on the model classes

    /** Instance fields of the model class and its superclasses, without RealmObject's own and transient ones. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    /** The value of the field a query names on o: the field's RealmField name, or else its Java name. */
    static Object value(Object o, String queryName) {
        String key = o.getClass().getName() + '#' + queryName;
        Field field = NAMED.get(key);
        if (field == null) {
            for (Field f : fields(o.getClass())) {
                RealmField named = f.getAnnotation(RealmField.class);
                if ((named != null ? named.name() : f.getName()).equals(queryName)) {
                    field = f;
                }
            }
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + queryName + "' in " + o.getClass().getSimpleName());
            }
            NAMED.put(key, field);
        }
        return get(o, field);
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, Field f, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /** A detached copy: linked objects and lists are copied too, dates are new Date objects. */
    static Object copy(Object o) {
        if (o instanceof Date) {
            return new Date(((Date) o).getTime());
        }
        if (o instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) o) {
                list.add(copy(item));
            }
            return list;
        }
        if (!(o instanceof RealmModel)) {
            return o;
        }
        // Each reference gets its own fresh copy, unlike Realm's copyFromRealm, which copies an
        // object once and reuses that copy wherever it is linked. Here two links to one stored
        // object give two separate copies.
        Object copy = newInstance(o.getClass());
        for (Field f : fields(o.getClass())) {
            set(copy, f, copy(get(o, f)));
        }
        return copy;
    }
}
