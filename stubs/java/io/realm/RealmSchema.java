/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * The schema is the set of RealmObject subclasses met so far (constructed, queried or stored), plus
 * classes found by simple name in the packages of those. */
package io.realm;

public final class RealmSchema {
    RealmSchema() { }

    /** Schema of the RealmObject subclass with this simple name, or null when no such class is found. */
    public RealmObjectSchema get(String className) {
        Class<?> c = Realm.known(className);
        return c == null ? null : new RealmObjectSchema(c);
    }
}
