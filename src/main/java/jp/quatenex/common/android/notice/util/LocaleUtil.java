/*
 * Passes a locale's language and country codes through exactly as Locale reports them, with no
 * mapping or case change.
 */
package jp.quatenex.common.android.notice.util;

import java.util.Locale;

/**
 * Locale codes the notice library sends: the language and the country of a locale.
 */
public class LocaleUtil {

    public static String getLanguage(Locale locale) {
        return locale.getLanguage();
    }

    public static String getCountry(Locale locale) {
        return locale.getCountry();
    }
}
