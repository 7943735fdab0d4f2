/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * Reflection helpers of the store. Columns are the non-static, non-synthetic fields not marked
 * @Ignore, declared in the class or its superclasses below RealmObject. */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Fields {
    private static final Map<Class<?>, Map<String, Field>> COLUMNS = new ConcurrentHashMap<>();

    private Fields() { }

    static Map<String, Field> columns(Class<?> cls) {
        return COLUMNS.computeIfAbsent(cls, k -> {
            Map<String, Field> m = new LinkedHashMap<>();
            for (Class<?> c = k; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
                            && !f.isAnnotationPresent(Ignore.class) && !m.containsKey(f.getName())) {
                        f.setAccessible(true);
                        m.put(f.getName(), f);
                    }
                }
            }
            return m;
        });
    }

    static Field pk(Class<?> cls) {
        for (Field f : columns(cls).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, Field f, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException unless every step of the dotted path names a column. */
    static void check(Class<?> cls, String path) {
        Class<?> t = cls;
        for (String part : path.split("\\.", -1)) {
            Field f = columns(t).get(part);
            if (f == null) {
                throw new IllegalArgumentException("Invalid field '" + path + "' for " + cls.getSimpleName());
            }
            t = f.getType();
        }
    }

    /** Value at a dotted path such as "associatedQid.qid"; a null link along the way gives null. */
    static Object value(Object o, String path) {
        for (String part : path.split("\\.", -1)) {
            if (o == null) return null;
            Field f = columns(o.getClass()).get(part);
            if (f == null) {
                throw new IllegalArgumentException("Invalid field '" + path + "' for " + o.getClass().getSimpleName());
            }
            o = get(o, f);
        }
        return o;
    }

    static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static Number number(Object v) {
        if (v instanceof Number) return (Number) v;
        throw new IllegalArgumentException("Not a numeric field value: " + v);
    }

    /** Normalised value for distinct(): whole numbers as Long, other numbers as Double. */
    static Object key(Object v) {
        if (!(v instanceof Number)) return v;
        return integral(v) ? (Object) ((Number) v).longValue() : (Object) ((Number) v).doubleValue();
    }

    /** Equality with numbers compared by value across Integer/Long/Float/Double. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        return a.equals(b);
    }

    /** Order with null first; numbers compare by value, else Comparable (String, Date, Boolean). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            return integral(a) && integral(b)
                    ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) return ((Comparable) a).compareTo(b);
        throw new IllegalArgumentException("Cannot order values of " + a.getClass().getSimpleName());
    }

    /** What a change listener compares: the rows (by identity) and their values, links opened once. */
    static List<Object> fingerprint(List<?> rows) {
        List<Object> out = new ArrayList<>();
        for (Object r : rows) {
            out.add(new Ident(r));
            out.add(values(r, 1));
        }
        return out;
    }

    private static List<Object> values(Object o, int depth) {
        List<Object> out = new ArrayList<>();
        for (Field f : columns(o.getClass()).values()) {
            Object v = get(o, f);
            if (v instanceof RealmObject) {
                out.add(new Ident(v));
                if (depth > 0) out.add(values(v, depth - 1));
            } else {
                out.add(v instanceof Date ? (Object) ((Date) v).getTime() : v);
            }
        }
        return out;
    }

    private static final class Ident {
        private final Object o;
        Ident(Object o) { this.o = o; }
        @Override public boolean equals(Object x) { return x instanceof Ident && ((Ident) x).o == o; }
        @Override public int hashCode() { return System.identityHashCode(o); }
    }
}
