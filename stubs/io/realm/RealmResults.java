// Stands in for Realm Java's io.realm.RealmResults (see Realm.java): the objects a query found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike Realm's results, which reject add and remove, this list accepts them.
 */
public class RealmResults<E> extends ArrayList<E> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, Collection<E> found) {
        super(found);
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Deletes these objects from the realm (in a transaction); false when there were none. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        realm.delete(clazz, this);
        clear();
        return true;
    }
}
