/*
 * Holds one DiskCache over cacheDir/bgm for the whole app.
 */
package com.naver.linewebtoon.common.util;

import android.content.Context;

import com.naver.linewebtoon.base.DiskCache;

import java.io.File;

/**
 * The app's disk cache for background music files, set up by the Application.
 */
public final class DiskCacheProvider {

    private static DiskCache cache;

    private DiskCacheProvider() {
    }

    public static void init(Context context) {
        // Each call creates a new DiskCache over the same directory, so entries committed earlier
        // stay readable.
        cache = new DiskCache(new File(context.getCacheDir(), "bgm"));
    }

    /** Null until init has run. */
    public static DiskCache getCache() {
        return cache;
    }
}
