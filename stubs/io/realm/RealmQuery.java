// Stand-in for Realm (io.realm.RealmQuery), in-memory, written for this app: the conditions and finders
// its code calls. Conditions are ANDed; or() starts an alternative (AND binds tighter, as in Realm).
// Query names are resolved to the model classes' fields by MemoryStore.value.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each finder copies the condition lists first, so conditions added afterwards leave earlier
 * results unchanged. A row matches when every test in any one alternative passes on the value
 * MemoryStore.value reads for that field.
 */
public class RealmQuery<E> {

    interface Condition {
        boolean test(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmList<E> list;
    private final List<List<Object[]>> alternatives = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmList<E> list) {
        this.realm = realm;
        this.clazz = clazz;
        this.list = list;
        alternatives.add(new ArrayList<Object[]>());
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        alternatives.get(alternatives.size() - 1).add(new Object[]{fieldName, condition});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // Any numeric field value matches once both sides are cut to long, so a stored 2.5 equals
        // 2 and no type check runs; Realm instead throws when the value's type differs from the
        // field's.
        return add(fieldName, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value.longValue());
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        if (value == null) {
            throw new IllegalArgumentException("Date value in query criteria must not be null.");
        }
        return add(fieldName, v -> v instanceof Date && ((Date) v).getTime() >= value.getTime());
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required");
        }
        final boolean insensitive = casing == Case.INSENSITIVE;
        final String wanted = insensitive ? value.toLowerCase(Locale.ROOT) : value;
        return add(fieldName, v -> v instanceof String
                && (insensitive ? ((String) v).toLowerCase(Locale.ROOT) : (String) v).contains(wanted));
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<Object[]>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, frozen(), null, null, true);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, frozen(), fieldName, sortOrder, true);
    }

    /** The results are empty and not loaded until the query has run on this thread's looper; then their listeners are told. */
    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        final RealmResults<E> results = new RealmResults<>(realm, frozen(), fieldName, sortOrder, false);
        MemoryStore.handler().post(new Runnable() {
            @Override
            public void run() {
                results.load();
            }
        });
        return results;
    }

    public E findFirst() {
        List<E> rows = run(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns the first match at once (or, when none matches, an object that is not valid) and tells its
     * listeners on this thread's looper that it has loaded.
     */
    public E findFirstAsync() {
        // A match comes back already loaded, so isLoaded() is true at once, and a query on a
        // RealmList (clazz null) with no match gives null; Realm's findFirstAsync always returns
        // an object that stays unloaded until its query ends.
        E found = findFirst();
        final E result = found != null || clazz == null ? found : MemoryStore.newInstance(clazz);
        if (result instanceof RealmObject) {
            final RealmObject object = (RealmObject) result;
            if (found == null) {
                object.store = realm.store;
                object.removed = true;
                object.pending = true;
            }
            MemoryStore.handler().post(new Runnable() {
                @Override
                public void run() {
                    object.pending = false;
                    object.notifyListeners();
                }
            });
        }
        return result;
    }

    public long count() {
        return run(null, null).size();
    }

    private RealmQuery<E> frozen() {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz, list);
        copy.alternatives.clear();
        for (List<Object[]> conditions : alternatives) {
            copy.alternatives.add(new ArrayList<>(conditions));
        }
        return copy;
    }

    /** Changes whenever the store or the queried list changes. */
    long state() {
        return list != null ? list.mods() : realm.store.version;
    }

    List<E> run(final String sortField, Sort sortOrder) {
        List<E> rows = new ArrayList<>();
        for (Object o : list != null ? new ArrayList<Object>(list) : realm.store.rows(clazz)) {
            if (matches(o)) {
                rows.add((E) o);
            }
        }
        if (sortField != null) {
            final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    return sign * compareValues(MemoryStore.value(a, sortField), MemoryStore.value(b, sortField));
                }
            });
        }
        return rows;
    }

    private boolean matches(Object o) {
        for (List<Object[]> conditions : alternatives) {
            boolean all = true;
            for (Object[] condition : conditions) {
                if (!((Condition) condition[1]).test(MemoryStore.value(o, (String) condition[0]))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Nulls first, then numbers, dates, booleans and strings in their natural order. */
    private static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        return a.toString().compareTo(b.toString());
    }
}
