package kd.fi.cas.util;

/**
 * Null-safe string checks used by the cash module's helpers.
 */
public class StringUtils {

    /**
     * True when the text is neither null nor empty.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
