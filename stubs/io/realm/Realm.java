// Stands in for Realm Java (io.realm), which can't run here (no arm64 native library; its transformer and annotation
// processor are Gradle-only). The default realm keeps its objects in memory for as long as the process runs, by class
// and primary key. A transaction works on a copy that is committed when it ends without error;
// executeTransactionAsync runs it on a background thread and reports on the looper of the calling thread.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Class -> primary key (or the object itself when its class has none) -> object. */
    private static Map<Class<?>, LinkedHashMap<Object, Object>> committed = new HashMap<>();
    private static final Object LOCK = new Object();
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-writer");
        thread.setDaemon(true);
        return thread;
    });

    /** The copy a transaction works on; null outside one. */
    private Map<Class<?>, LinkedHashMap<Object, Object>> working;

    private Realm(Map<Class<?>, LinkedHashMap<Object, Object>> working) {
        this.working = working;
    }

    /**
     * Realm throws here until Realm.init has set a default configuration; this stub needs no init.
     */
    public static Realm getDefaultInstance() {
        return new Realm(null);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objects(Class<E> clazz) {
        synchronized (LOCK) {
            LinkedHashMap<Object, Object> stored = (working != null ? working : committed).get(clazz);
            return stored == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) stored.values());
        }
    }

    /** Stores each object, replacing the stored one with the same primary key. */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        for (RealmObject object : objects) {
            working.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>()).put(key(object), object);
        }
    }

    <E> void delete(Class<E> clazz, Collection<E> objects) {
        checkInTransaction();
        LinkedHashMap<Object, Object> stored = working.get(clazz);
        if (stored == null) return;
        for (E object : objects) stored.values().removeIf(o -> o == object);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        // Realm throws when callbacks are given on a thread without a looper; this stub posts them
        // to the main looper instead.
        final Handler caller = new Handler(looper != null ? looper : Looper.getMainLooper());
        WRITER.execute(() -> {
            Throwable failure = null;
            synchronized (LOCK) {
                Map<Class<?>, LinkedHashMap<Object, Object>> copy = copyOfCommitted();
                try {
                    transaction.execute(new Realm(copy));
                    committed = copy;
                } catch (Throwable t) {
                    failure = t;
                }
            }
            final Throwable error = failure;
            if (error == null) {
                if (onSuccess != null) caller.post(onSuccess::onSuccess);
            } else if (onError != null) {
                caller.post(() -> onError.onError(error));
            }
        });
    }

    private static Map<Class<?>, LinkedHashMap<Object, Object>> copyOfCommitted() {
        Map<Class<?>, LinkedHashMap<Object, Object>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, Object>> e : committed.entrySet()) {
            copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        return copy;
    }

    /**
     * Realm counts open instances and expects each one closed; this stub keeps no count, so close
     * does nothing.
     */
    @Override
    public void close() {
    }

    private void checkInTransaction() {
        if (working == null) throw new IllegalStateException("Changing a Realm is only allowed in a transaction");
    }

    private static Object key(Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    try {
                        field.setAccessible(true);
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // A class without a primary key is keyed by the instance, so storing the same object twice
        // keeps one, where Realm adds a second.
        return object;
    }
}
