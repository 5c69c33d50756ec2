/*
 * Null-tolerant emptiness check; a string made only of spaces counts as non-empty.
 */
package net.galtenex.yanbaba.opto.util;

public class StringUtil {

    /**
     * null或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
