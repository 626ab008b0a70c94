package com.naver.linewebtoon.common.volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Manages and provides access to bitmap caches
 */
public class ImageCacheManager {

    private static ImageCacheManager instance;

    private com.android.volley.toolbox.ImageLoader volleyImageLoader;

    private ImageCache bitmapCache;

    private ImageLoader imageLoader;

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * Called once to initialize the ImageCacheManager
     *
     * @param cacheSize maximum size of the bitmap cache in bytes
     */
    public void init(Context context, String uniqueName, int cacheSize,
                     Bitmap.CompressFormat compressFormat, int quality) {
        // The limit is in bytes because BitmapLruCache measures each bitmap by its byte size.
        this.bitmapCache = new BitmapLruCache(cacheSize);
        this.imageLoader = new ImageLoader(RequestManager.getRequestQueue(), bitmapCache);
        this.volleyImageLoader = new com.android.volley.toolbox.ImageLoader(RequestManager.getRequestQueue(), bitmapCache);
        // Responses arriving within 50 ms of the first one are delivered together. This is half
        // the loader's default of 100 ms.
        volleyImageLoader.setBatchedResponseDelay(50);
    }

    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        // Any NullPointerException here is reported as IllegalStateException. That covers a cache
        // not yet created by init and also a null key.
        try {
            bitmap = bitmapCache.getBitmap(keyFor(key));
        } catch (NullPointerException ex) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
        return bitmap;
    }

    public void putBitmap(String key, Bitmap data) {
        try {
            bitmapCache.putBitmap(keyFor(key), data);
        } catch (NullPointerException ex) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    /**
     * @return The volley ImageLoader.
     */
    public com.android.volley.toolbox.ImageLoader getVolleyImageLoader() {
        return volleyImageLoader;
    }

    /**
     * Generate a bitmapCache key from a url. This allows url parameters because the url is converted to a hash
     * code.
     */
    private String keyFor(String url) {
        // Example: key "a.png" is stored under the decimal string of "a.png".hashCode().
        return String.valueOf(url.hashCode());
    }
}
