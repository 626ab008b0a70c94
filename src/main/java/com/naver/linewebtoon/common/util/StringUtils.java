/*
 * Empty checks for any CharSequence that treat null as empty.
 */
package com.naver.linewebtoon.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        // null and "" count as empty; " " does not.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
