/* Stand-in for Realm (io.realm), which is not served here: an in-memory object store for the process.
 * A query is a list of conditions, all of which must hold (no groups / or). Field names are Java
 * field names; a dotted path ("associatedQid.qid") follows links, and a null link gives a null
 * value. Numbers compare by value across Integer/Long/Float/Double. A condition on null fails,
 * except isNull and notEqualTo. */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> cls;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        Fields.check(cls, field);
        conditions.add(o -> test.test(Fields.value(o, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) { return equalTo(field, value, Case.SENSITIVE); }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return add(field, x -> casing == Case.INSENSITIVE && x != null && value != null
                ? value.equalsIgnoreCase(x.toString()) : Fields.same(x, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) { return add(field, x -> Fields.same(x, value)); }
    public RealmQuery<E> equalTo(String field, Long value) { return add(field, x -> Fields.same(x, value)); }
    public RealmQuery<E> equalTo(String field, Boolean value) { return add(field, x -> Fields.same(x, value)); }
    public RealmQuery<E> notEqualTo(String field, String value) { return add(field, x -> !Fields.same(x, value)); }
    public RealmQuery<E> notEqualTo(String field, Integer value) { return add(field, x -> !Fields.same(x, value)); }
    public RealmQuery<E> isNull(String field) { return add(field, x -> x == null); }
    public RealmQuery<E> isNotNull(String field) { return add(field, x -> x != null); }
    public RealmQuery<E> contains(String field, String value) { return contains(field, value, Case.SENSITIVE); }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(field, x -> x != null && value != null && (casing == Case.INSENSITIVE
                ? x.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : x.toString().contains(value)));
    }

    public RealmQuery<E> in(String field, String[] values) { return in(field, (Object[]) values); }
    public RealmQuery<E> in(String field, Integer[] values) { return in(field, (Object[]) values); }

    private RealmQuery<E> in(String field, Object[] values) {
        Object[] copy = values.clone();
        return add(field, x -> {
            for (Object v : copy) {
                if (Fields.same(x, v)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return add(field, x -> x != null && Fields.compare(x, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return add(field, x -> x != null && Fields.compare(x, value) <= 0);
    }

    /** Live results in store order. */
    public RealmResults<E> findAll() { return new RealmResults<>(realm, cls, conditions, null, null); }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return findAllSorted(new String[]{field}, new Sort[]{order});
    }

    /** Live results sorted by the fields in turn; null values first when ascending. */
    public RealmResults<E> findAllSorted(String[] fields, Sort[] orders) {
        if (fields.length == 0 || fields.length != orders.length) {
            throw new IllegalArgumentException("Give one Sort for each field");
        }
        String[] f = fields.clone();
        Sort[] s = orders.clone();
        for (String name : f) Fields.check(cls, name);
        return new RealmResults<>(realm, cls, conditions, (a, b) -> {
            for (int i = 0; i < f.length; i++) {
                int c = Fields.compare(Fields.value(a, f[i]), Fields.value(b, f[i]));
                if (c != 0) return s[i] == Sort.DESCENDING ? -c : c;
            }
            return 0;
        }, null);
    }

    /** Live results holding the first matching object for each distinct value of the field. */
    public RealmResults<E> distinct(String field) {
        Fields.check(cls, field);
        return new RealmResults<>(realm, cls, conditions, null, field);
    }

    /** First match in store order, or null. */
    public E findFirst() {
        List<E> rows = findAll().rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() { return findAll().size(); }

    /** Largest value (Long for whole numbers, else Double), or null when nothing matches. */
    public Number max(String field) { return findAll().max(field); }
}
