/*
 * Builds one Volley RequestQueue in init, with a DiskImageCache under cacheDir/volley and a
 * BasicNetwork over TimingHttpStack, and starts it. Callers then reach the queue through
 * getInstance or getRequestQueue to add and cancel requests.
 */
package com.naver.linewebtoon.common.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.naver.linewebtoon.common.util.Preconditions;

import java.io.File;

/**
 * The app's one request queue: answers are cached on disk and fetched through TimingHttpStack.
 * init(Context) must run before any request is added.
 */
public class RequestManager {

    /**
     * 10 MiB for the disk cache.
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Null until init runs, and getInstance throws IllegalStateException until then.
     */
    private static RequestManager instance;

    private final RequestQueue requestQueue;

    private RequestManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public static void init(Context context) {
        RequestQueue queue = new RequestQueue(new DiskImageCache(new File(context.getCacheDir(), "volley"), DISK_CACHE_SIZE),
                new BasicNetwork(new TimingHttpStack()));
        // start launches the queue's cache and network dispatcher threads. Without it, added
        // requests would never run.
        queue.start();
        // Assigned after start, so getInstance never hands out a queue that hasn't started.
        instance = new RequestManager(queue);
    }

    public static RequestManager getInstance() {
        Preconditions.checkNotNull(instance, "RequestManager Instance");
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return getInstance().requestQueue;
    }

    public void add(Request<?> request) {
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        // Cancels the queued and running requests whose tag equals the given object.
        requestQueue.cancelAll(tag);
    }
}
