/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Marks a field that is not a column: the store never reads it in queries, sorting or insertOrUpdate copies. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
