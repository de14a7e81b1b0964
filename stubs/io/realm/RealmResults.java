// Stand-in for Realm's io.realm.RealmResults (Realm's native library cannot load on a JVM).
package io.realm;

import java.util.AbstractList;

/**
 * Live results: every get and size runs the query again, so they follow the store's changes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query.copy();
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return query.run(sortField, sortOrder).get(location);
    }

    @Override
    public int size() {
        return query.run(sortField, sortOrder).size();
    }

    public void deleteFromRealm(int location) {
        get(location).deleteFromRealm();
    }
}
