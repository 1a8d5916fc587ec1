// Stands in for Realm Java's io.realm.RealmMigration (see Realm.java): a schema upgrade step.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
