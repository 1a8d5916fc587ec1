package com.lanredor.arktrader.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Schema upgrade: moving from version 0 creates the ServerRlm class and one empty ServerRlm
 * object.
 */
public class MyMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Migrate to version 1: Add ServerRlm
        if (oldVersion == 0) {
            schema.create("ServerRlm");
            realm.createObject("ServerRlm");
        }

    }



    // A migration needs to implement equals and hashCode for Realm to correctly identify it
    // For simplicity, we can just check for type here.
    @Override
    public boolean equals(Object object) {
        // Every MyMigration counts as equal to every other, so Realm sees matching configurations
        // as the same.
        return object != null && object instanceof MyMigration;
    }

    @Override
    public int hashCode() {
        return MyMigration.class.hashCode();
    }
}
