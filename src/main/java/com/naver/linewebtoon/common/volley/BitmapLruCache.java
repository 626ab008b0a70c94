/*
 * Memory cache of bitmaps for Volley's image loader, bounded by total bitmap bytes instead of
 * entry count; the constructor's maxSize is therefore in bytes.
 */
package com.naver.linewebtoon.common.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {
    /**
     * Bytes per row times rows; for example, a 100×50 RGB_565 bitmap has 200-byte rows, so it
     * counts as 10,000.
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // The cache size will be measured in bytes rather than number of items.
        return sizeOfBitmap(key, value);
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
