/*
 * Stream over a response body that passes the byte count of each counted read to its
 * ProgressImageRequest and resets the request's count on close.
 */
package com.naver.linewebtoon.common.volley;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper which
 * 1) updates {@link ProgressImageRequest}
 * 2) updates reader listener
 * <p/>
 */
public class ProgressInputStream extends InputStream {

    protected volatile InputStream wrappedStream;
    private ProgressImageRequest request;

    public ProgressInputStream(ProgressImageRequest request, InputStream streamToWrap) {
        this.wrappedStream = streamToWrap;
        this.request = request;
    }

    @Override
    public int available() throws IOException {
        return wrappedStream.available();
    }

    @Override
    public void close() throws IOException {
        wrappedStream.close();
        // The reset comes after the wrapped stream closes, so if close throws, the count is kept.
        request.resetBytesRead();
    }

    @Override
    public void mark(int readLimit) {
        wrappedStream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrappedStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        // Single-byte reads, offset reads and skips pass through without reporting bytes to the
        // request.
        return wrappedStream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int bytesRead = wrappedStream.read(buffer);
        // A return of -1 marks end of stream and is not added to the count; a zero-length read
        // adds nothing.
        if (bytesRead > -1) {
            request.onBytesRead(bytesRead);
        }
        return bytesRead;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return wrappedStream.read(buffer, byteOffset, byteCount);
    }

    @Override
    public void reset() throws IOException {
        wrappedStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return wrappedStream.skip(byteCount);
    }
}
