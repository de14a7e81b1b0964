// Stand-in for Realm's io.realm.RealmQuery (Realm's native library cannot load on a JVM).
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects equalTo conditions; findAll and findAllSorted hand back live results that run the
 * conditions again on every read.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> objects;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Long> values = new ArrayList<>();

    RealmQuery(List<RealmObject> objects, Class<E> clazz) {
        this.objects = objects;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName, sortOrder);
    }

    public E findFirst() {
        List<E> found = run(null, Sort.ASCENDING);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The matching objects in store order, or sorted by sortField when it is not null.
     */
    List<E> run(final String sortField, final Sort sortOrder) {
        List<E> found = new ArrayList<>();
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (clazz.isInstance(object) && matches(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E o1, E o2) {
                    Comparable<Object> v1 = (Comparable<Object>) Realm.fieldValue(o1, sortField);
                    Object v2 = Realm.fieldValue(o2, sortField);
                    int result = v1 == null ? (v2 == null ? 0 : -1) : (v2 == null ? 1 : v1.compareTo(v2));
                    return sortOrder == Sort.DESCENDING ? -result : result;
                }
            });
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object value = Realm.fieldValue(object, fieldNames.get(i));
            Long expected = values.get(i);
            if (expected == null ? value != null
                    : !(value instanceof Number) || ((Number) value).longValue() != expected) {
                return false;
            }
        }
        return true;
    }

    /**
     * A copy holding the conditions as they are now, for results that outlive later equalTo calls.
     */
    RealmQuery<E> copy() {
        RealmQuery<E> query = new RealmQuery<>(objects, clazz);
        query.fieldNames.addAll(fieldNames);
        query.values.addAll(values);
        return query;
    }
}
