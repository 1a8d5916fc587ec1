package com.lanredor.arktrader.model;

import io.realm.RealmObject;

/**
 * One string stored in a Realm list (Realm keeps no lists of plain strings here), e.g. a keyword of
 * ServerRlm.
 */
public class RealmString extends RealmObject {
    private String value;

    /**
     * Realm needs a public no-argument constructor to create objects.
     */
    public RealmString() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
