package com.naver.linewebtoon.common.volley;

import android.graphics.Bitmap;

/**
 * Container object for all of the data surrounding an image request.
 */
public class ImageContainer {

    final ImageLoader imageLoader;

    /**
     * The most relevant bitmap for the container. If the image was in cache, the Holder to use for the final bitmap
     * (the one that pairs to the requested URL).
     */
    Bitmap bitmap;

    final ImageLoadListener listener;

    /**
     * The cache key that was associated with the request
     */
    private final String cacheKey;

    /**
     * The request URL that was specified
     */
    private final String requestUrl;

    /**
     * Constructs an ImageContainer object.
     *
     * @param imageLoader The loader that tracks the request of this container.
     * @param bitmap The final bitmap (if it exists).
     * @param requestUrl The requested URL for this container.
     * @param cacheKey The cache key that identifies the requested URL for this container.
     * @param listener The listener to notify, or null for a cached result.
     */
    public ImageContainer(ImageLoader imageLoader, Bitmap bitmap,
                          String requestUrl,
                          String cacheKey,
                          ImageLoadListener listener) {
        this.imageLoader = imageLoader;
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    /**
     * Releases interest in the in-flight request (and cancels it if no one else is listening).
     */
    public void cancelRequest() {
        // A null listener marks a result served from the cache, so there is no request to release.
        if (listener == null) {
            return;
        }

        ImageRequestHolder request = imageLoader.inFlightRequests.get(cacheKey);
        if (request != null) {
            boolean canceled = request.removeContainer(this);
            if (canceled) {
                // Removing the canceled holder means a later get for this key starts a fresh
                // request instead of joining the canceled one.
                imageLoader.inFlightRequests.remove(cacheKey);
            }
        } else {
            // check to see if it is already batched for delivery
            request = imageLoader.batchedResponses.get(cacheKey);
            // After the response arrives, the holder lives in batchedResponses. This container is
            // dropped so the pending batch skips it, and an empty holder leaves the batch.
            if (request != null) {
                request.removeContainer(this);
                if (request.containers.size() == 0) {
                    imageLoader.batchedResponses.remove(cacheKey);
                }
            }
        }
    }

    /**
     * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
     */
    public Bitmap getBitmap() {
        // Null until a response is delivered, unless the container came from the cache.
        return bitmap;
    }

    /**
     * Returns the requested URL for this container.
     */
    public String getRequestUrl() {
        return requestUrl;
    }
}
