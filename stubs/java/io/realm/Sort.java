/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Sort order for RealmQuery.findAllSorted; ascending puts null values first, descending last. */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
