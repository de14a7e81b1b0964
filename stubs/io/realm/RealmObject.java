// Stand-in for Realm's io.realm.RealmObject (Realm's native library cannot load on a JVM).
package io.realm;

import java.util.List;

/**
 * Base of the stored models. An object made by Realm.createObject remembers the store that holds
 * it, so deleteFromRealm can take it out.
 */
public abstract class RealmObject {

    List<RealmObject> realmStore;

    public void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not managed by Realm.");
        }
        Realm.remove(realmStore, this);
        realmStore = null;
    }
}
