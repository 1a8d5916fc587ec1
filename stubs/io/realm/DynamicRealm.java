// Stands in for Realm Java's io.realm.DynamicRealm (see Realm.java): a realm addressed by class names, as a
// migration sees it; its objects are field maps.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }

    /** Adds an empty object of a class of the schema. */
    public Map<String, Object> createObject(String className) {
        if (!schema.contains(className))
            throw new IllegalArgumentException("Class not in the schema: " + className);
        return new HashMap<>();
    }
}
