package jp.quatenex.common.android.notice.i;

import java.util.Locale;

/**
 * Locale codes the notice library sends: a(locale) gives the language, b(locale) the country.
 */
public class c {

    public static String a(Locale locale) {
        return locale.getLanguage();
    }

    public static String b(Locale locale) {
        return locale.getCountry();
    }
}
