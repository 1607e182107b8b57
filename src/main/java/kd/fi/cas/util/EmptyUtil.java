package kd.fi.cas.util;

/**
 * Emptiness checks used by the cash module's helpers.
 */
public class EmptyUtil {

    /**
     * False for null and for an empty string, true otherwise.
     */
    public static boolean isNoEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        return !(obj instanceof String) || !((String) obj).isEmpty();
    }
}
