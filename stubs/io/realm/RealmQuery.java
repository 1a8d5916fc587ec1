// Stands in for Realm Java's io.realm.RealmQuery (see Realm.java): all the stored objects of one class.
package io.realm;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A snapshot: unlike Realm's results, it does not follow later commits.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, realm.objects(clazz));
    }

    public long count() {
        return realm.objects(clazz).size();
    }
}
