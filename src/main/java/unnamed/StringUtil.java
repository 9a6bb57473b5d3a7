/*
 * Treats a string as empty when it is null or zero-length.
 */
package unnamed;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
