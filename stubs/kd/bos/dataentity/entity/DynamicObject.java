/*
 * Stand-in for the host platform's DynamicObject: one loaded record, holding its field values by
 * name.
 */
package kd.bos.dataentity.entity;

import java.util.Map;

/**
 * A loaded record of an entity.
 */
public class DynamicObject {
    private final Map<String, Object> values;

    /**
     * Wraps the loaded field values, keyed by field name.
     */
    public DynamicObject(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The field's value as text, or null when it is null or was not loaded.
     */
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }
}
