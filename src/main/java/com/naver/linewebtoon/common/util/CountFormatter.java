/*
 * Formats counts for display, capped at a maximum.
 */
package com.naver.linewebtoon.common.util;

import java.text.NumberFormat;

/**
 * Counts with grouping separators; a count above max shows as max followed by "+".
 */
public class CountFormatter {

    private final NumberFormat format = NumberFormat.getIntegerInstance();

    public String format(int count, int max) {
        // Example with US grouping: (1234, 999) gives "999+", and (1234, 9999) gives "1,234".
        return count > max ? format.format(max) + "+" : format.format(count);
    }
}
