/*
 * Builds number formats for star scores.
 */
package com.naver.linewebtoon.common.util;

import java.text.NumberFormat;
import java.util.Locale;

public final class NumberFormats {

    private NumberFormats() {
    }

    /** Star scores in the number style of a language code such as "en": always two decimals. */
    public static NumberFormat forLanguage(String languageCode) {
        // The language tag picks the separators: 4.5 gives "4.50" for "en" and "4,50" for "fr".
        NumberFormat format = NumberFormat.getNumberInstance(Locale.forLanguageTag(languageCode));
        // Equal minimum and maximum fix the decimals at exactly two.
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format;
    }
}
