/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Callback for RealmResults.addChangeListener; see RealmResults for when it is called. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
