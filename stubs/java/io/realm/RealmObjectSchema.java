/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Describes one RealmObject subclass; only the primary key is asked for. */
package io.realm;

import java.lang.reflect.Field;

public final class RealmObjectSchema {
    private final Class<?> cls;

    RealmObjectSchema(Class<?> cls) { this.cls = cls; }

    /** Name of the field annotated @PrimaryKey, or null when the class has none. */
    public String getPrimaryKey() {
        Field f = Fields.pk(cls);
        return f == null ? null : f.getName();
    }
}
