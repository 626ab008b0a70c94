package com.naver.linewebtoon.common.volley;

import com.android.volley.c;

import java.io.File;

/**
 * Disk cache that treats entries without data as missing.
 */
public class DiskImageCache extends com.a.a.a.a.a_2 {

    public DiskImageCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public synchronized c a(String key) {
        c entry = super.a(key);
        if (entry == null || entry.a == null || entry.a.length == 0) {
            return null;
        } else {
            return new CacheEntryWrapper(entry);
        }
    }
}
