/*
 * Sets up a fresh in-memory H2 database for the record table, stores each command-line argument as
 * an enabled record, and then prints what ExtendConfigHelper returns for each stored number and
 * for several fixed settings. createDatabase must run first, because it publishes the JDBC URL in
 * kd.db.url, and both store and the record loader read that property to open their connections.
 */
package kd.fi.cas.helper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stores each argument number=configvalue as an enabled cas_extend_config record in an in-memory
 * H2 database, then prints what ExtendConfigHelper reads from it.
 */
public class ExtendConfigExample {

    /**
     * Points kd.db.url at an empty in-memory H2 database and creates the table from the schema file.
     */
    static void createDatabase() throws SQLException {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after each connection closes, so
        // records stored through one connection are still there when later calls open another.
        String url = "jdbc:h2:mem:cas;DB_CLOSE_DELAY=-1";
        System.setProperty("kd.db.url", url);
        try (Connection conn = DriverManager.getConnection(url); Statement stmt = conn.createStatement()) {
            // Clears whatever an earlier call left, so each call starts from an empty database.
            stmt.execute("DROP ALL OBJECTS");
            stmt.execute("RUNSCRIPT FROM 'classpath:/cas_extend_config.sql'");
        }
    }

    /**
     * Stores one cas_extend_config record.
     */
    static void store(String number, String enable, String configValue) throws SQLException {
        try (Connection conn = DriverManager.getConnection(System.getProperty("kd.db.url"));
             PreparedStatement stmt = conn.prepareStatement(
                     "INSERT INTO cas_extend_config (number, enable, configvalue) VALUES (?, ?, ?)")) {
            stmt.setString(1, number);
            stmt.setString(2, enable);
            stmt.setString(3, configValue);
            stmt.executeUpdate();
        }
    }

    public static void main(String[] args) throws SQLException {
        createDatabase();
        for (String arg : args) {
            // Splits at the first '=', so "a=b=c" stores number "a" with value "b=c"; an argument
            // without '=' gives -1 here, and substring then throws.
            int eq = arg.indexOf('=');
            store(arg.substring(0, eq), "1", arg.substring(eq + 1));
        }
        for (String arg : args) {
            String number = arg.substring(0, arg.indexOf('='));
            System.out.println(number + ": value \"" + ExtendConfigHelper.getExtendConfigValue(number)
                    + "\", enabled " + ExtendConfigHelper.isEnableByExtendConfig(number));
        }
        // These settings are printed whatever the arguments are; without a matching stored record,
        // the helper gives its fallback.
        System.out.println("isEnableNoMatchAcc: " + ExtendConfigHelper.isEnableNoMatchAcc());
        System.out.println("bookBySettleType(\"cash\"): " + ExtendConfigHelper.bookBySettleType("cash"));
        System.out.println("getNotBookSettleTypeSet: " + ExtendConfigHelper.getNotBookSettleTypeSet());
        System.out.println("getJournalSaveBatchSize: " + ExtendConfigHelper.getJournalSaveBatchSize());
        System.out.println("getCtOpApiFormWhiteList: " + ExtendConfigHelper.getCtOpApiFormWhiteList());
    }
}
