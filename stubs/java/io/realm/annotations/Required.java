/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Marks a field that Realm would keep non-null; only a marker here (not enforced). */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
