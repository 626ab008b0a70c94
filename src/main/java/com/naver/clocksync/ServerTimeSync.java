/*
 * Measures on a background thread how far the server clock runs ahead of the local one, then adds
 * that offset to the local time given to MACManager.getEncryptUrl. start() hands one
 * OffsetFetchTask to the executor and raises syncing, so calls made in the meantime do nothing.
 * The task reads serverUrl, stores offsetMillis and lowers syncing when it ends, whether it
 * succeeds or throws. init() resets both values, and serverUrl must be set before start().
 */
package com.naver.clocksync;

import com.naver.api.security.client.MACManager;
import com.naver.linewebtoon.common.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the offset of the server clock from the local one, measured in the background from the
 * plain-text milliseconds that serverUrl answers, and signs URLs with the server's time.
 */
public class ServerTimeSync {

    /** Set by the app before start(). */
    public static String serverUrl;
    /**
     * Milliseconds, as URLConnection expects. A fetch that stalls longer throws before
     * offsetMillis is assigned, so the previous offset stays.
     */
    static int connectTimeout = 5000;
    static int readTimeout = 5000;
    static long offsetThreshold = 1000;
    /**
     * Volatile, so convertUrl on any thread sees the value the background task wrote.
     */
    static volatile long offsetMillis;
    static volatile boolean syncing;

    /**
     * A cached pool creates a thread when none is idle, so each fetch gets a pooled thread of its
     * own.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void init() {
        offsetMillis = 0;
        syncing = false;
    }

    /** Starts one measurement unless one is running. */
    public static synchronized void start() {
        // The check and the set happen under the lock, so two callers can't both submit a task.
        // The task clears the flag outside the lock, which is why the field is volatile.
        if (!syncing) {
            syncing = true;
            // The returned Future is not kept, so a failed fetch shows only as offsetMillis
            // keeping its old value.
            executor.submit(new OffsetFetchTask());
        }
    }

    public static String convertUrl(String url) throws Exception {
        // Example: local time 1000000 with offsetMillis 500 passes 1000500.
        return MACManager.getEncryptUrl(url, System.currentTimeMillis() + offsetMillis);
    }

    static String readResponse(InputStream in, String charset) throws IOException {
        try {
            // trim drops surrounding whitespace such as a trailing newline, so parseLong accepts
            // "1000500\n".
            return new String(StreamUtils.toByteArray(in), charset).trim();
        } finally {
            // Closes the stream even when reading throws.
            in.close();
        }
    }

    /**
     * Background task that measures how far the server clock is ahead of the local clock.
     */
    static final class OffsetFetchTask implements Callable {

        @Override
        public Object call() throws IOException {
            return fetchOffset();
        }

        /**
         * Offset = server millis minus local millis at read time. For example, server 1000500 and
         * local 1000000 give 500. Only offsets above offsetThreshold are kept; anything else,
         * including every negative offset, is stored as 0.
         */
        public Long fetchOffset() throws IOException {
            try {
                long offset;
                URLConnection con = new URL(ServerTimeSync.serverUrl).openConnection();
                con.setConnectTimeout(ServerTimeSync.connectTimeout);
                con.setReadTimeout(ServerTimeSync.readTimeout);
                // Local time is taken after the body is read, so transit time lowers the offset. A
                // non-numeric body throws NumberFormatException, and the finally block still runs.
                offset = Long.parseLong(ServerTimeSync.readResponse(con.getInputStream(), "UTF-8")) - System.currentTimeMillis();
                if (offset > ServerTimeSync.offsetThreshold) {
                    ServerTimeSync.offsetMillis = offset;
                } else {
                    ServerTimeSync.offsetMillis = 0;
                }
                return Long.valueOf(ServerTimeSync.offsetMillis);
            } finally {
                // Lives in finally so that a failed fetch still lets the next start() submit a
                // task.
                ServerTimeSync.syncing = false;
            }
        }
    }
}
