/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * A live, read-only List of query results: whenever the store changed since the last read (any
 * insert, delete, commit or cancel) the query is run again, so size(), get(), iteration and
 * toArray() follow later commits. An iterator walks the rows as they were when it was made. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> cls;
    private final List<Predicate<Object>> conditions;
    private final Comparator<Object> order;
    private final String distinct;
    private List<E> rows = Collections.emptyList();
    private long version = -1;
    private final List<Entry> listeners = new CopyOnWriteArrayList<>();
    private List<Object> lastSeen;

    RealmResults(Realm realm, Class<E> cls, List<Predicate<Object>> conditions, Comparator<Object> order, String distinct) {
        this.realm = realm;
        this.cls = cls;
        this.conditions = new ArrayList<>(conditions);
        this.order = order;
        this.distinct = distinct;
    }

    /** Current rows (an unmodifiable list that is replaced, never changed, when the store changes). */
    List<E> rows() {
        synchronized (realm) {
            realm.noteRead(cls);
            if (version != realm.version) {
                List<E> out = new ArrayList<>();
                for (RealmObject o : realm.table(cls)) {
                    if (conditions.stream().allMatch(c -> c.test(o))) out.add(cls.cast(o));
                }
                if (order != null) out.sort(order);
                if (distinct != null) {
                    Set<Object> seen = new HashSet<>();
                    out.removeIf(o -> !seen.add(Fields.key(Fields.value(o, distinct))));
                }
                rows = Collections.unmodifiableList(out);
                version = realm.version;
            }
            return rows;
        }
    }

    @Override public E get(int index) { return rows().get(index); }
    @Override public int size() { return rows().size(); }
    @Override public Iterator<E> iterator() { return rows().iterator(); }
    @Override public Object[] toArray() { return rows().toArray(); }
    @Override public <T> T[] toArray(T[] a) { return rows().toArray(a); }

    /** Mean of the field's non-null values, 0 when there are none. */
    public double average(String field) {
        Fields.check(cls, field);
        double sum = 0;
        int n = 0;
        for (E o : rows()) {
            Object v = Fields.value(o, field);
            if (v != null) {
                sum += Fields.number(v).doubleValue();
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** Largest value (Long for whole numbers, else Double), or null when there is none. */
    public Number max(String field) {
        Fields.check(cls, field);
        Number best = null;
        for (E o : rows()) {
            Object v = Fields.value(o, field);
            if (v != null && (best == null || Fields.compare(v, best) > 0)) best = Fields.number(v);
        }
        if (best == null) return null;
        return Fields.integral(best) ? (Number) best.longValue() : (Number) best.doubleValue();
    }

    /** Deletes the current rows from the store (needs a write transaction). */
    public boolean deleteAllFromRealm() {
        List<E> now = rows();
        realm.remove(now);
        return !now.isEmpty();
    }

    /**
     * Registers a listener; Realm.commitTransaction says when it is called. If this thread has a
     * Looper, a commit on another thread posts the call to a Handler on that Looper; otherwise (or
     * when committing on the listener's own thread) it is called directly on the committing thread.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        Looper looper = Realm.myLooper();
        synchronized (realm) {
            if (listeners.isEmpty()) {
                lastSeen = Fields.fingerprint(rows());
                realm.listened.add(this);
            }
            listeners.add(new Entry(listener, looper == null ? null : new Handler(looper)));
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (realm) {
            listeners.removeIf(e -> Objects.equals(e.listener, listener));
            if (listeners.isEmpty()) realm.listened.remove(this);
        }
    }

    public void removeAllChangeListeners() {
        synchronized (realm) {
            listeners.clear();
            realm.listened.remove(this);
        }
    }

    /** Called by commitTransaction with the store locked: queues the calls if this changed. */
    void collectIfChanged(Set<Class<?>> touchedClasses, List<Runnable> calls) {
        List<Object> now = Fields.fingerprint(rows());
        boolean changed = touchedClasses.contains(cls) || !now.equals(lastSeen);
        lastSeen = now;
        if (!changed) return;
        for (Entry e : listeners) {
            calls.add(() -> {
                if (e.handler != null && e.handler.getLooper() != Realm.myLooper()) {
                    e.handler.post(() -> e.callIfRegistered());
                } else {
                    e.callIfRegistered();
                }
            });
        }
    }

    private final class Entry {
        final RealmChangeListener<RealmResults<E>> listener;
        final Handler handler;

        Entry(RealmChangeListener<RealmResults<E>> listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        void callIfRegistered() {
            if (listeners.contains(this)) listener.onChange(RealmResults.this);
        }
    }
}
