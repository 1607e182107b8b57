/*
 * Stand-in for the host platform's BusinessDataServiceHelper: loads an entity's records from the
 * table named like the entity, in the database whose JDBC URL is the system property kd.db.url.
 * There is no cache: every call queries the database.
 */
package kd.bos.servicehelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Loads business data records.
 */
public class BusinessDataServiceHelper {

    /**
     * Returns the first record of the entity that meets every filter, holding the comma-separated
     * selectProperties, or null when none does.
     */
    public static DynamicObject loadSingleFromCache(String entityName, String selectProperties, QFilter[] filters) {
        String[] names = selectProperties.split(",");
        StringBuilder sql = new StringBuilder("SELECT ").append(selectProperties).append(" FROM ").append(entityName);
        for (int i = 0; i < filters.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ")
                    .append(filters[i].getProperty()).append(' ').append(filters[i].getCP()).append(" ?");
        }
        try (Connection conn = DriverManager.getConnection(System.getProperty("kd.db.url"));
             PreparedStatement stmt = conn.prepareStatement(sql.toString())) {
            for (int i = 0; i < filters.length; i++) {
                stmt.setObject(i + 1, filters[i].getValue());
            }
            try (ResultSet rs = stmt.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Map<String, Object> values = new HashMap<>();
                for (int i = 0; i < names.length; i++) {
                    values.put(names[i].trim(), rs.getObject(i + 1));
                }
                return new DynamicObject(values);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot load " + entityName, e);
        }
    }
}
