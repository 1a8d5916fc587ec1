// Stands in for Realm Java's io.realm.DynamicRealm (see Realm.java): a realm addressed by class names, as a
// migration sees it; its objects are field maps kept in memory.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();
    private final Map<String, List<Map<String, Object>>> objects = new HashMap<>();

    public RealmSchema getSchema() {
        return schema;
    }

    /** Adds an empty object of a class of the schema. */
    public Map<String, Object> createObject(String className) {
        if (!schema.contains(className))
            throw new IllegalArgumentException("Class not in the schema: " + className);
        Map<String, Object> object = new HashMap<>();
        objects.computeIfAbsent(className, c -> new ArrayList<>()).add(object);
        return object;
    }
}
