/*
 * Wraps a response entity so that its body stream feeds byte counts to a ProgressImageRequest;
 * every other call passes straight to the wrapped entity.
 */
package com.naver.linewebtoon.common.volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class ProgressHttpEntity implements HttpEntity {
    HttpEntity wrappedEntity;
    ProgressImageRequest request;

    public ProgressHttpEntity(ProgressImageRequest request, HttpEntity wrappedEntity) {
        this.wrappedEntity = wrappedEntity;
        this.request = request;
    }

    @Override
    public boolean isRepeatable() {
        return wrappedEntity.isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return wrappedEntity.isChunked();
    }

    @Override
    public long getContentLength() {
        return wrappedEntity.getContentLength();
    }

    @Override
    public Header getContentType() {
        return wrappedEntity.getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return wrappedEntity.getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each new content stream starts the request's byte count at zero, so the percent is
        // computed for this stream alone rather than added to earlier reads.
        request.resetBytesRead();
        return new ProgressInputStream(request, wrappedEntity.getContent());
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // Writing goes through the wrapped entity directly, so bytes written here reach no
        // ProgressInputStream and are not counted.
        wrappedEntity.writeTo(outputStream);
    }

    @Override
    public boolean isStreaming() {
        return wrappedEntity.isStreaming();
    }

    @Override
    public void consumeContent() throws IOException {
        wrappedEntity.consumeContent();
    }
}
