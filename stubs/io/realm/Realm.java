// Stand-in for Realm (io.realm.Realm), in-memory, written for this app: the members its code calls.
// Instances are cached per thread and reference counted like Realm's; all instances of one configuration
// name share one MemoryStore. Async transactions run on the caller's looper (the main looper when the
// thread has none) and their callbacks follow on the same looper.
package io.realm;

import android.content.Context;
import android.os.Handler;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> CACHE = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    final RealmConfiguration configuration;
    final MemoryStore store;
    private int count;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = MemoryStore.of(configuration.getName());
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Map<String, Realm> cache = CACHE.get();
        Realm realm = cache.get(configuration.getName());
        if (realm == null) {
            realm = new Realm(configuration);
            cache.put(configuration.getName(), realm);
        }
        realm.count++;
        return realm;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--count <= 0) {
            closed = true;
            Map<String, Realm> cache = CACHE.get();
            if (cache.get(configuration.getName()) == this) {
                cache.remove(configuration.getName());
                store.unwatch(Thread.currentThread());
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, null);
    }

    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.inTransaction()) {
                store.cancel();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                 final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final Handler handler = MemoryStore.handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The transaction runs on the caller's looper, unlike Realm, which runs async
                // transactions on a background thread.
                Realm background = new Realm(configuration);
                background.count = 1;
                try {
                    background.executeTransaction(transaction);
                } catch (final Throwable e) {
                    if (onError == null) {
                        throw new RuntimeException("Async transaction failed", e);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError.onError(e);
                        }
                    });
                    return;
                } finally {
                    background.close();
                }
                if (onSuccess != null) {
                    // Posted after the commit's change checks, so listeners have run when onSuccess does.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess.onSuccess();
                        }
                    });
                }
            }
        });
        return new RealmAsyncTask() {
        };
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                stored.add(store.put(object, true));
            }
        }
        return stored;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            // The passed objects become the stored ones, unlike Realm's insertOrUpdate, which
            // leaves them unmanaged.
            store.put(object, true);
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // Classes with a primary key are accepted here, unlike Realm's createObject(Class), which
        // throws for them and asks for the key value.
        return store.put(MemoryStore.newInstance(clazz), false);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        if (realmObjects != null) {
            for (E object : realmObjects) {
                // Objects that are not stored are copied too, unlike Realm, which throws
                // IllegalArgumentException for unmanaged objects.
                copies.add((E) MemoryStore.copy(object));
            }
        }
        return copies;
    }

    public void deleteAll() {
        store.deleteAll();
    }
}
