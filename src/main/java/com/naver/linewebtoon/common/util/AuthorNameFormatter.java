/*
 * Joins the picture and writing author names into one display string.
 */
package com.naver.linewebtoon.common.util;

import android.text.TextUtils;

public final class AuthorNameFormatter {

    private AuthorNameFormatter() {
    }

    /** "picture / writing", or one name when they are the same or one is missing. */
    public static String format(String pictureAuthorName, String writingAuthorName) {
        // Examples: ("A", "A") gives "A", ("A", null) gives "A", ("", "B") gives "B", and ("A",
        // "B") gives "A / B".
        if (TextUtils.isEmpty(writingAuthorName) || TextUtils.equals(pictureAuthorName, writingAuthorName)) {
            return pictureAuthorName;
        }
        if (TextUtils.isEmpty(pictureAuthorName)) {
            return writingAuthorName;
        }
        return pictureAuthorName + " / " + writingAuthorName;
    }
}
