package com.naver.linewebtoon.common.volley;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.naver.linewebtoon.common.debug.log.Logger;

import java.util.HashMap;

/**
 * Loads images through the request queue, caches them and reports download progress to listeners.
 * Must be called on the main thread.
 */
public class ImageLoader {

    /**
     * RequestQueue for dispatching ImageRequest {@link RequestQueue} for execution.
     */
    private final RequestQueue requestQueue;

    /**
     * Amount of time to wait after the first response arrives before delivering all responses. Has no effect if there
     * is only one response.
     */
    private int batchDelayMs = 100;

    /**
     * The cache implementation to be used as an L1 cache before calling into volley.
     */
    private final ImageCache imageCache;

    /**
     * HashMap of Cache keys -> ImageRequestHolder used to track in-flight requests so that we can coalesce multiple
     * requests to the same URL into a single network request.
     */
    final HashMap<String, ImageRequestHolder> inFlightRequests = new HashMap<String, ImageRequestHolder>();

    /**
     * HashMap of the currently pending responses (waiting to be delivered).
     */
    final HashMap<String, ImageRequestHolder> batchedResponses = new HashMap<String, ImageRequestHolder>();

    /**
     * Handler to the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runnable for in-flight response delivery.
     */
    Runnable batchRunnable;

    /**
     * Constructs a new ImageLoader.
     *
     * @param queue      The RequestQueue to use for making image requests.
     * @param imageCache The cache to use as an L1 cache.
     */
    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.requestQueue = queue;
        this.imageCache = imageCache;
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, and returns a bitmap
     * container that contains all of the data
     * relating to the request (as well as the default image if the requested image is not available).
     *
     * @param requestUrl  The url of the remote image
     * @param imageListener The listener to call when the remote image is loaded
     * @return A container object that contains all of the properties of the request, as well as the currently
     * available image (default if remote is not loaded)
     */
    public ImageContainer get(String requestUrl, ImageLoadListener imageListener) {
        return get(requestUrl, imageListener, 0, 0);
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available in the cache, and returns a bitmap
     * container that contains all of the data
     * relating to the request (as well as the default image if the requested image is not available).
     *
     * @param requestUrl  The url of the remote image
     * @param imageListener The listener to call when the remote image is loaded
     * @param maxWidth      The maximum width to return. If either the bitmapWidth or bitmapHeight are zero, the image
     *                      will be requested in its natural
     *                      size.
     * @param maxHeight     The maximum height to return. If either the bitmapWidth or bitmapHeight are zero, the
     *                      image will be requested in its natural
     *                      size.
     * @return A container object that contains all of the properties of the request, as well as the currently
     * available image (default if remote is not loaded)
     */
    public ImageContainer get(String requestUrl, final ImageLoadListener imageListener, int maxWidth, int maxHeight) {
        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        // Example: url "a.png" with a 0 x 0 maximum gives "#W0#H0a.png". The same URL at another
        // size is a separate entry and request.
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap bitmap = imageCache.getBitmap(cacheKey);
        // A cache hit returns a container with no cache key and no listener. cancelRequest on it
        // does nothing, and no progress follows.
        if (bitmap != null) {
            // Return the cached bitmap.
            ImageContainer container = new ImageContainer(this, bitmap, requestUrl, null, null);
            imageListener.onImageLoaded(container, true);
            return container;
        }

        // The bitmap did not exist in the cache, fetch it!
        ImageContainer imageContainer = new ImageContainer(this, null, requestUrl, cacheKey, imageListener);

        // Update the caller to let them know that they should use the default bitmap.
        imageListener.onImageLoaded(imageContainer, true);

        // Check to see if a request is already in-flight.
        ImageRequestHolder existingRequest = inFlightRequests.get(cacheKey);
        // Requests for the same key share one network request. A late joiner receives progress
        // only from the next update on.
        if (existingRequest != null) {
            // If it is, add this request to the list of listeners.
            existingRequest.addContainer(imageContainer);
            return imageContainer;
        }

        // Decodes as RGB_565, two bytes per pixel with no alpha, which is half the size of
        // ARGB_8888.
        ProgressImageRequest newRequest = new ProgressImageRequest(requestUrl, new ProgressBitmapListener() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }

            @Override
            public void onProgressChange(final int progress) {
                Logger.debug("onProgressChange %d", progress);
                // Called from the thread reading the body, so the in-flight map is read and
                // listeners are called on the main thread only.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageRequestHolder request = inFlightRequests.get(cacheKey);
                        // Skips updates arriving after the holder left the in-flight map or
                        // already has its bitmap, so progress never follows the final image.
                        if (request != null && request.responseBitmap == null) {
                            request.progress = progress;
                            for (ImageContainer container : request.containers) {
                                if (container.listener != null) {
                                    container.listener.onProgressChange(request.progress);
                                }
                            }
                        }
                    }
                });
            }

        }, maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        });

        // Add the request to the queue
        requestQueue.add(newRequest);

        // Add the request to the in-flight requests.
        inFlightRequests.put(cacheKey, new ImageRequestHolder(this, newRequest, imageContainer));

        return imageContainer;
    }

    /**
     * The bitmap is cached before the holder leaves the in-flight map, so a later get for the same
     * key hits the cache.
     */
    private void onGetImageSuccess(String cacheKey, Bitmap response) {
        // Update the cache.
        imageCache.putBitmap(cacheKey, response);

        // Remove the request from the list of in-flight requests.
        ImageRequestHolder request = inFlightRequests.remove(cacheKey);
        if (request != null) {
            // Setting responseBitmap also stops progress runnables that are still pending from
            // delivering.
            request.responseBitmap = response;
            // Send the batched response
            batchResponse(cacheKey, request);
        }
    }

    /**
     * Errors go through the same batched delivery as successes. Nothing is cached, so a later get
     * for this key issues a new request.
     */
    private void onGetImageError(String cacheKey, VolleyError error) {
        // Remove this request from the list of in-flight requests.
        ImageRequestHolder request = inFlightRequests.remove(cacheKey);
        // Set the error for this request
        request.setError(error);
        if (request != null) {
            // Send the batched response
            batchResponse(cacheKey, request);
        }
    }

    /**
     * Starts the runnable for batched delivery of responses if it is not already started.
     *
     * @param cacheKey The cacheKey of the response being delivered.
     * @param request The ImageRequestHolder to be delivered.
     */
    private void batchResponse(String cacheKey, ImageRequestHolder request) {
        // All responses arriving within batchDelayMs of the first one in a batch are delivered by
        // a single runnable. A key reported twice keeps only its latest holder.
        batchedResponses.put(cacheKey, request);
        // If we don't already have a batch delivery runnable in flight, make a new one.
        // Note that this will be used to deliver responses to all callers in batchedResponses.
        if (batchRunnable == null) {
            batchRunnable = new Runnable() {
                @Override
                public void run() {
                    for (ImageRequestHolder holder : batchedResponses.values()) {
                        for (ImageContainer container : holder.containers) {
                            // If one of the callers in the batched request canceled the request
                            // after the response was received but before it was delivered,
                            // skip them.
                            if (container.listener != null) {
                                if (holder.getError() == null) {
                                    // The bitmap is set on the container before the callback, so
                                    // listeners can read it through getBitmap.
                                    container.bitmap = holder.responseBitmap;
                                    container.listener.onImageLoaded(container, false);
                                } else {
                                    container.listener.onErrorResponse(holder.getError());
                                }
                            }
                        }
                    }
                    // Clearing the map and the runnable lets the next response start a new batch.
                    batchedResponses.clear();
                    batchRunnable = null;
                }
            };
            // Post the runnable.
            mainHandler.postDelayed(batchRunnable, batchDelayMs);
        }
    }

    private void checkMainThread() {
        // The in-flight and batched maps are plain HashMaps used without locking, so every call
        // must come from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Creates a cache key for use with the L1 cache.
     *
     * @param url
     * @param maxWidth
     * @param maxHeight
     */
    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // The capacity is only a sizing hint. Longer numbers simply make the builder grow.
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(
                url).toString();
    }
}
