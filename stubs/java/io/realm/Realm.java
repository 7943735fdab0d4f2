/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process
 * (nothing is persisted; getDefaultInstance() always returns the one shared store).
 *
 * The store keeps the very objects given to insert()/insertOrUpdate()/createObject(), and queries
 * return those same objects, so setters called on them change the stored data (as with Realm's
 * managed objects). insert() also stores linked objects that are not stored yet. Deleting an object
 * sets links to it in other stored objects to null.
 *
 * Transactions: one writer at a time (another thread's beginTransaction waits; a nested one on the
 * same thread throws IllegalStateException), and writes outside a transaction throw
 * IllegalStateException. cancelTransaction() undoes the inserts and deletes made since
 * beginTransaction(), but NOT field values changed on objects (setters, the copy made by
 * insertOrUpdate into an existing row, links cleared by a delete). Readers on other threads see
 * changes before they are committed. @Required is not enforced. close() does nothing.
 */
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {
    private static final Realm INSTANCE = new Realm();
    private static final Map<String, Class<?>> KNOWN = new ConcurrentHashMap<>();

    private final ReentrantLock writer = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final Set<RealmObject> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Results that have change listeners (held strongly only while they have some). */
    final Set<RealmResults<?>> listened = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Bumped by every insert, delete, commit and cancel; RealmResults re-run their query when it moved. */
    long version;
    private Map<Class<?>, List<RealmObject>> undo;
    private Set<Class<?>> touched;

    private Realm() { }

    /** Nothing to set up for the in-memory store; calling it is optional. */
    public static void init(Context context) { }

    public static Realm getDefaultInstance() { return INSTANCE; }

    public void close() { }

    /** True while this thread holds the write transaction. */
    public boolean isInTransaction() { return writer.isHeldByCurrentThread(); }

    public RealmSchema getSchema() { return new RealmSchema(); }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        register(cls);
        synchronized (this) {
            noteRead(cls);
        }
        return new RealmQuery<>(this, cls);
    }

    public void beginTransaction() {
        if (writer.isHeldByCurrentThread()) throw new IllegalStateException("Already in a write transaction");
        writer.lock();
        synchronized (this) {
            undo = new HashMap<>();
            touched = new HashSet<>();
        }
    }

    /**
     * Ends the transaction, then notifies change listeners of RealmResults that (a) are of a class
     * that had an insert or delete in this transaction, or (b) are of a class queried (where(), or
     * reading a RealmResults) inside this transaction, so "query, call setters, commit" notifies, or
     * (c) whose rows or row values (links followed one level) differ from when they last notified.
     * Listeners run after the lock is released; see RealmResults.addChangeListener for the thread.
     */
    public void commitTransaction() {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            requireTransaction();
            Set<Class<?>> changed = touched;
            undo = null;
            touched = null;
            version++;
            for (RealmResults<?> r : new ArrayList<>(listened)) r.collectIfChanged(changed, calls);
        }
        writer.unlock();
        for (Runnable c : calls) c.run();
    }

    /** Undoes inserts and deletes since beginTransaction (field changes stay); no listener is called. */
    public void cancelTransaction() {
        synchronized (this) {
            requireTransaction();
            tables.putAll(undo);
            stored.clear();
            for (List<RealmObject> t : tables.values()) stored.addAll(t);
            undo = null;
            touched = null;
            version++;
        }
        writer.unlock();
    }

    public synchronized void insert(RealmObject object) { put(object, false); }

    /** Like insert, but a row with the same primary key gets this object's field values instead. */
    public synchronized void insertOrUpdate(RealmObject object) { put(object, true); }

    /** New instance (no-arg constructor) with the given primary key, stored; the key must be new. */
    public synchronized <E extends RealmObject> E createObject(Class<E> cls, Object primaryKeyValue) {
        requireTransaction();
        Field pk = Fields.pk(cls);
        if (pk == null) throw new IllegalArgumentException(cls.getSimpleName() + " has no @PrimaryKey field");
        E o;
        try {
            Constructor<E> k = cls.getDeclaredConstructor();
            k.setAccessible(true);
            o = k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
        }
        Object v = primaryKeyValue;
        if (v instanceof Number && (pk.getType() == int.class || pk.getType() == Integer.class)) {
            v = ((Number) v).intValue();
        } else if (v instanceof Number && (pk.getType() == long.class || pk.getType() == Long.class)) {
            v = ((Number) v).longValue();
        }
        Fields.set(o, pk, v);
        put(o, false);
        return o;
    }

    /** Detached copies: new instances with the same field values (linked objects copied too), not stored. */
    public synchronized <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E o : objects) copies.add(copy(o));
        return copies;
    }

    /** Deletes every stored object of this class. */
    public synchronized void delete(Class<? extends RealmObject> cls) {
        requireTransaction();
        remove(new ArrayList<>(table(cls)));
    }

    // ---- package-private store access (callers hold the lock or take it here) ----

    static void register(Class<?> cls) {
        KNOWN.putIfAbsent(cls.getSimpleName(), cls);
    }

    /** Class by simple name: met so far, or looked up in the packages of the classes met so far. */
    static Class<?> known(String simpleName) {
        Class<?> c = KNOWN.get(simpleName);
        if (c != null) return c;
        for (Class<?> k : new ArrayList<>(KNOWN.values())) {
            String n = k.getName();
            try {
                Class<?> t = Class.forName(n.substring(0, n.lastIndexOf('.') + 1) + simpleName, false, k.getClassLoader());
                if (RealmObject.class.isAssignableFrom(t)) {
                    register(t);
                    return t;
                }
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        return null;
    }

    static Looper myLooper() {
        try {
            return Looper.myLooper();
        } catch (Throwable notOnAndroid) {
            return null;
        }
    }

    /** Inside this thread's transaction, reading a class counts as changing it (rule (b) above). */
    void noteRead(Class<?> cls) {
        if (touched != null && writer.isHeldByCurrentThread()) touched.add(cls);
    }

    List<RealmObject> table(Class<?> cls) {
        List<RealmObject> t = tables.get(cls);
        return t == null ? Collections.<RealmObject>emptyList() : t;
    }

    synchronized void remove(Collection<? extends RealmObject> objects) {
        requireTransaction();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<Class<?>> classes = new HashSet<>();
        for (RealmObject o : objects) {
            if (!stored.contains(o)) throw new IllegalStateException("Object is not stored in the Realm");
            gone.add(o);
            classes.add(o.getClass());
        }
        if (gone.isEmpty()) return;
        for (Class<?> c : classes) writable(c).removeIf(gone::contains);
        stored.removeAll(gone);
        for (List<RealmObject> t : tables.values()) {
            if (t.isEmpty()) continue;
            List<Field> links = new ArrayList<>();
            for (Field f : Fields.columns(t.get(0).getClass()).values()) {
                if (RealmObject.class.isAssignableFrom(f.getType())) links.add(f);
            }
            for (RealmObject r : t) {
                for (Field f : links) {
                    if (gone.contains(Fields.get(r, f))) Fields.set(r, f, null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E o) {
        E c;
        try {
            Constructor<E> k = (Constructor<E>) o.getClass().getDeclaredConstructor();
            k.setAccessible(true);
            c = k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + o.getClass().getName(), e);
        }
        for (Field f : Fields.columns(o.getClass()).values()) {
            Object v = Fields.get(o, f);
            Fields.set(c, f, v instanceof RealmObject ? copy((RealmObject) v) : v);
        }
        return c;
    }

    private void requireTransaction() {
        if (!writer.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a write transaction; call beginTransaction() first");
        }
    }

    private List<RealmObject> writable(Class<?> cls) {
        touched.add(cls);
        version++;
        List<RealmObject> t = tables.computeIfAbsent(cls, k -> new ArrayList<>());
        if (!undo.containsKey(cls)) undo.put(cls, new ArrayList<>(t));
        return t;
    }

    private void put(RealmObject o, boolean update) {
        requireTransaction();
        if (o == null) throw new IllegalArgumentException("Cannot store null");
        if (stored.contains(o)) return;
        Class<?> cls = o.getClass();
        register(cls);
        List<RealmObject> t = writable(cls);
        Field pk = Fields.pk(cls);
        RealmObject target = o;
        if (pk != null) {
            Object key = Fields.get(o, pk);
            for (RealmObject r : t) {
                if (!Fields.same(Fields.get(r, pk), key)) continue;
                if (!update) throw new IllegalArgumentException(cls.getSimpleName() + ": primary key value already exists: " + key);
                for (Field f : Fields.columns(cls).values()) Fields.set(r, f, Fields.get(o, f));
                target = r;
                break;
            }
        }
        if (target == o) {
            t.add(o);
            stored.add(o);
        }
        for (Field f : Fields.columns(cls).values()) {
            Object v = Fields.get(target, f);
            if (v instanceof RealmObject) put((RealmObject) v, update);
        }
    }
}
