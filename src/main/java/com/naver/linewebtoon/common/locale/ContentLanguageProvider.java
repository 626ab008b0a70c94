/*
 * Reads the default content language from the default_content_language string resource, which
 * Android resolves for the given Context's configuration.
 */
package com.naver.linewebtoon.common.locale;

import android.content.Context;

import com.navee.linewebtoon.R;

public class ContentLanguageProvider {

    private final Context context;

    public ContentLanguageProvider(Context context) {
        this.context = context;
    }

    public String getDefaultContentLanguage() {
        return context.getString(R.string.default_content_language);
    }

}
