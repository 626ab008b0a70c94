package com.naver.clocksync;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

/**
 * Background task that measures how far the server clock is ahead of the local clock.
 */
final class ServerTimeSync$1 implements Callable {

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
            offset = Long.parseLong(ServerTimeSync.readResponse(con.getInputStream(), "UTF-8")) - System.currentTimeMillis();
            if (offset > ServerTimeSync.offsetThreshold) {
                ServerTimeSync.offsetMillis = offset;
            } else {
                ServerTimeSync.offsetMillis = 0;
            }
            return Long.valueOf(ServerTimeSync.offsetMillis);
        } finally {
            ServerTimeSync.syncing = false;
        }
    }
}
