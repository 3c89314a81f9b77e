// Stand-in for Realm Java's RealmObjectSchema: keeps field names and the primary key of a migrated class.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private String primaryKey;

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field does not exist: " + fieldName);
        }
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        // Only recorded, unlike Realm: the store keys rows on @PrimaryKey fields of the model
        // instead.
        primaryKey = fieldName;
        return this;
    }
}
