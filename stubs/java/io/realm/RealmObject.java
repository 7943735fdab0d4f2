/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Base class of stored model classes. Its columns are the subclass's non-static fields not marked
 * @Ignore (read by reflection). */
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    protected RealmObject() {
        Realm.register(getClass());
    }

    /**
     * Removes this object from the store (needs a write transaction; throws IllegalStateException if
     * the object is not stored). Links to it from other stored objects become null.
     */
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(Collections.singletonList(this));
    }
}
