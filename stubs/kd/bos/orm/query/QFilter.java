/*
 * Stand-in for the host platform's QFilter: one condition "property cp value" on an entity's
 * field, read by the BusinessDataServiceHelper stand-in to build its SQL.
 */
package kd.bos.orm.query;

/**
 * One query condition on a field of an entity.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    /**
     * A condition such as ("number", "=", "fi.cas.pass.ca").
     */
    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * The field the condition tests.
     */
    public String getProperty() {
        return property;
    }

    /**
     * The comparison operator, such as "=".
     */
    public String getCP() {
        return cp;
    }

    /**
     * The value compared against.
     */
    public Object getValue() {
        return value;
    }
}
