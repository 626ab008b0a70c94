/*
 * Volley disk cache that reports a stored entry with null or empty data as a miss, so the caller
 * fetches it again.
 */
package com.naver.linewebtoon.common.volley;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Disk cache that treats entries without data as missing.
 */
public class DiskImageCache extends DiskBasedCache {

    public DiskImageCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        Cache.Entry entry = super.get(key);
        if (entry == null || entry.data == null || entry.data.length == 0) {
            return null;
        } else {
            // Hits are returned wrapped in CacheEntryWrapper rather than as the stored entry.
            return new CacheEntryWrapper(entry);
        }
    }
}
