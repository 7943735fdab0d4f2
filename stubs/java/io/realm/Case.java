/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Whether RealmQuery string conditions (equalTo, contains) respect letter case. */
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
