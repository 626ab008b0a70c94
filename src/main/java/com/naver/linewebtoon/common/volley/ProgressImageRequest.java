/*
 * Image request that tracks how many body bytes have been read against the response's content
 * length and reports the percentage to its listener.
 */
package com.naver.linewebtoon.common.volley;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

public class ProgressImageRequest extends ImageRequest {

    private ProgressBitmapListener progressListener;
    /**
     * Holds -1 until the stack sets the content length, and stays at or below zero when the length
     * is unknown.
     */
    private long totalBytes = -1;
    private long bytesRead;
    private long lastProgressBytes;

    public ProgressImageRequest(String url, ProgressBitmapListener listener, int maxWidth, int maxHeight,
                                Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        this.progressListener = listener;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void onBytesRead(long byteCount) {
        bytesRead += byteCount;
        // A response of unknown length (total -1 or 0) reports no progress.
        if (progressListener != null && totalBytes > 0 && lastProgressBytes < bytesRead) {
            // Example: 25,000 of 100,000 bytes read reports 25.
            float percentageRead = (float) (bytesRead) / totalBytes;
            progressListener.onProgressChange((int) (percentageRead * 100));
        }
    }

    public void resetBytesRead() {
        // Remembers the previous count, so after a reset progress is reported only once the new
        // count passes it.
        lastProgressBytes = bytesRead;
        bytesRead = 0;
    }
}
