/*
 * Remembers which content language titles were last loaded for, and when, so the service can skip
 * reloading for a short time.
 */
package com.naver.linewebtoon;

import com.naver.linewebtoon.common.config.ContentLanguage;

class ExpiringContentCache {
    ContentLanguage savedContentLang;
    private long savedTimeMillis;

    ExpiringContentCache() {
    }

    public void store(ContentLanguage contentLang) {
        this.savedTimeMillis = System.currentTimeMillis();
        this.savedContentLang = contentLang;
    }

    public boolean isCurrent(ContentLanguage contentLang) {
        // 300000 ms is five minutes; after that, or for a different language, the result is false.
        return this.savedTimeMillis + 300000 > System.currentTimeMillis() ? this.savedContentLang == contentLang : false;
    }
}
