// Stands in for Realm Java's io.realm.RealmSchema (see Realm.java): the class names a dynamic realm holds.
package io.realm;

import java.util.LinkedHashSet;
import java.util.Set;

public class RealmSchema {

    final Set<String> classNames = new LinkedHashSet<>();

    /**
     * Realm's create returns the new class schema; this one returns nothing.
     */
    public void create(String className) {
        if (!classNames.add(className))
            throw new IllegalArgumentException("Class already exists: " + className);
    }

    public boolean contains(String className) {
        return classNames.contains(className);
    }
}
