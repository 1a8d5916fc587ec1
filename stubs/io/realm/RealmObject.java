// Stands in for Realm Java's io.realm.RealmObject (Realm Java can't run here: no arm64 native library, and its
// bytecode transformer and annotation processor are Gradle-only): the base of the classes the in-memory Realm of
// Realm.java stores.
package io.realm;

/**
 * Has none of Realm's methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject {
}
