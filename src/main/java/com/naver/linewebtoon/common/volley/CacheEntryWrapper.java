/*
 * Builds a new Volley cache entry field by field from an existing one.
 */
package com.naver.linewebtoon.common.volley;

import com.android.volley.Cache;

/**
 * A copy of a cache entry, handed out in place of the one the disk cache keeps.
 */
public class CacheEntryWrapper extends Cache.Entry {

    public CacheEntryWrapper(Cache.Entry entry) {
        // The data array and header map are assigned, not copied, so both entries share them. The
        // other fields are plain values.
        data = entry.data;
        etag = entry.etag;
        serverDate = entry.serverDate;
        lastModified = entry.lastModified;
        ttl = entry.ttl;
        softTtl = entry.softTtl;
        responseHeaders = entry.responseHeaders;
    }
}
