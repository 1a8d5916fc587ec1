// Stands in for Realm Java's io.realm.internal.RealmObjectProxy (see io/realm/Realm.java): the interface of the
// managed proxies that Realm's transformer generates; the in-memory Realm stores plain objects and has none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
