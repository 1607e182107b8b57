/*
 * Checks ExtendConfigHelper against records written straight into an in-memory H2 table: enabled
 * versus disabled records, text fallbacks, on/off switches, list-valued settings and the journal
 * batch size. Tests that cover several values loop and call createDatabase again for each value,
 * so every case starts with no records and earlier values cannot leak into it.
 */
package kd.fi.cas.helper;

import static kd.fi.cas.helper.ExtendConfigExample.createDatabase;
import static kd.fi.cas.helper.ExtendConfigExample.store;
import static kd.fi.cas.helper.ExtendConfigHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

/**
 * Each test stores records in an in-memory H2 cas_extend_config table and reads them back through
 * ExtendConfigHelper and the BusinessDataServiceHelper stand-in.
 */
public class ExtendConfigHelperTest {

    /**
     * Runs before every test, so each test starts with an empty table and with kd.db.url set.
     */
    @Before
    public void setUp() throws SQLException {
        createDatabase();
    }

    @Test
    public void getExtendConfigFindsOnlyEnabledRecords() throws SQLException {
        store("on", "1", "x");
        // Stored with enable "0", so the helper is expected to treat it exactly like a number with
        // no record.
        store("off", "0", "y");
        assertEquals("x", getExtendConfig("on").getString("configvalue"));
        assertNull(getExtendConfig("off"));
        assertNull(getExtendConfig("missing"));
    }

    @Test
    public void textReadersGiveValueEmptyOrDefault() throws SQLException {
        store("k", "1", "v");
        assertEquals("v", getExtendConfigValue("k"));
        assertEquals("v", getOrDefaultValue("k", "d"));
        // A missing record reads as the empty string unless a default is supplied.
        assertEquals("", getExtendConfigValue("missing"));
        assertEquals("d", getOrDefaultValue("missing", "d"));
    }

    @Test
    public void switchesAreOnOnlyForExactTrue() throws SQLException {
        Map<String, BooleanSupplier> switches = new LinkedHashMap<>();
        switches.put(CONFIG_WRITEBACK_PAY, () -> isEnableByExtendConfig(CONFIG_WRITEBACK_PAY));
        switches.put(CONFIG_PASSCA, ExtendConfigHelper::isPassCa);
        switches.put(CONFIG_BALANCE_MODEL, ExtendConfigHelper::useBalanceModel);
        switches.put(CONFIG_INIT_ONLYSET, ExtendConfigHelper::isInitOnlySet);
        switches.put(CONFIG_SKIP_ENABLE_DATA_CHECK, ExtendConfigHelper::skipEnableDataCheck);
        switches.put(CONFIG_CLAIM_CONFIRM_CONSISTENT, ExtendConfigHelper::claimConfirmConsistent);
        switches.put(CONFIG_CANCELCLAIM_MSGNOTICE, ExtendConfigHelper::shouldSendCancelClaimMsg);
        // null means no record at all; "TRUE" and "1" show that other letter cases and numeric
        // forms do not count, since only the exact text "true" is expected to switch on.
        for (String value : new String[]{null, "TRUE", "1", "true"}) {
            createDatabase();
            if (value != null) {
                for (String key : switches.keySet()) {
                    store(key, "1", value);
                }
                store(CONFIG_VOUCHER_BOOK_NOT_RETURN_VALIDATE_MSG, "1", value);
            }
            boolean on = "true".equals(value);
            for (Map.Entry<String, BooleanSupplier> entry : switches.entrySet()) {
                assertEquals(entry.getKey() + "=" + value, on, entry.getValue().getAsBoolean());
            }
            // This reader is inverted: it is expected to be true unless the record holds exactly
            // "true".
            assertEquals(!on, isReturnVoucherBookMsg());
        }
    }

    @Test
    public void listedSettleTypesAreNotBooked() throws SQLException {
        // The value is a JSON-style array of settle type names; any type listed is expected not to
        // be booked.
        store(CONFIG_JOURNAL_NOBOOK, "1", "[\"cash\",\"draft\"]");
        assertFalse(bookBySettleType("cash"));
        assertTrue(bookBySettleType("wire"));
        assertEquals(new HashSet<>(Arrays.asList("cash", "draft")), getNotBookSettleTypeSet());
        // Both an absent record (null) and an empty value are expected to mean that every settle
        // type is booked.
        for (String value : new String[]{null, ""}) {
            createDatabase();
            if (value != null) {
                store(CONFIG_JOURNAL_NOBOOK, "1", value);
            }
            assertTrue(bookBySettleType("cash"));
            assertEquals(Collections.emptySet(), getNotBookSettleTypeSet());
        }
    }

    @Test
    public void archivedEntitiesAreReadFromTheList() throws SQLException {
        assertFalse(isJournalHaveBalanceOrTransArchive("cas_balance"));
        // A comma-separated entity list; before it is stored, no entity counts as archived.
        store(FI_CAS_JOURNAL_HAVE_BALANCE_OR_TRANS_ARCHIVE, "1", "cas_journal,cas_balance");
        assertTrue(isJournalHaveBalanceOrTransArchive("cas_balance"));
        assertFalse(isJournalHaveBalanceOrTransArchive("cas_bill"));
    }

    @Test
    public void noMatchAccIsOffOnceAnyEnabledRecordExists() throws SQLException {
        // The disabled record is ignored, so the setting is expected to be on; once an enabled
        // record holding "false" exists, it is expected to be off.
        store("enable_nomatch_acc", "0", "true");
        assertTrue(isEnableNoMatchAcc());
        store("enable_nomatch_acc", "1", "false");
        assertFalse(isEnableNoMatchAcc());
    }

    @Test
    public void batchSizeFallsBackToDefaultAndIsCapped() throws SQLException {
        // Each pair is the stored text and the expected size: no record, empty, non-numeric, zero
        // and negative all give 100, surrounding spaces are trimmed so " 20 " gives 20, and 5000
        // is capped at 1000.
        String[][] cases = {{null, "100"}, {"", "100"}, {"abc", "100"}, {"0", "100"}, {"-3", "100"},
                {" 20 ", "20"}, {"5000", "1000"}};
        for (String[] c : cases) {
            createDatabase();
            if (c[0] != null) {
                store(CONFIG_JOURNAL_SAVE_BATCHSIZE, "1", c[0]);
            }
            assertEquals("value " + c[0], Integer.parseInt(c[1]), getJournalSaveBatchSize());
        }
    }

    @Test
    public void whitelistIsTrimmedWithoutEmptyPieces() throws SQLException {
        assertEquals(Collections.emptySet(), getCtOpApiFormWhiteList());
        // Expected to split on commas, trim each piece and drop the empty piece between the two
        // commas, giving {a, b, c}.
        store(CONFIG_CT_OPAPI_FORM_WHITELIST, "1", "a, b,,c");
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), getCtOpApiFormWhiteList());
    }
}
