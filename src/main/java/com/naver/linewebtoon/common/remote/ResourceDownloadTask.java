/*
 * Background task that fetches the URL passed as its first parameter with GET and copies the body
 * in 1 KB chunks into the stream from openOutputStream, returning true on success. Subclasses pick
 * the destination by overriding openOutputStream; the default collects bytes in a
 * ByteArrayOutputStream that is not kept. Cancellation is checked between chunks and returns
 * false. Connection, read and write errors and OutOfMemoryError are logged and return false.
 */
package com.naver.linewebtoon.common.remote;

import android.os.AsyncTask;

import com.naver.linewebtoon.common.debug.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ResourceDownloadTask<Params, Progress> extends AsyncTask<Params, Progress, Boolean>{

    protected Boolean doInBackground(final Params... params) {

        // The first parameter must be a String; any other type fails this cast before the try
        // blocks, so it is not turned into false.
        String contentUrl = (String) params[0];

        // Download here
        HttpURLConnection connection = null;
        try {
            URL url = new URL(contentUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Referer", "m.comics.example");
            // A bad URL or a failed connect returns false before any output stream is opened.
            connection.connect();
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }

        InputStream inputStream = null;
        // Called outside the try blocks, so an exception thrown here is not caught.
        OutputStream outputStream = openOutputStream(contentUrl);

        try {

            inputStream = connection.getInputStream();

            final byte[] buffer = new byte[1024];
            int readByte = 0;

            // 읽기 시작
            try {
                // read returns -1 at end of stream, so the loop stops on any non-positive count;
                // returning on cancel leaves the output partly written.
                while ((readByte = inputStream.read(buffer)) > 0) {
                    if (isCancelled()) {
                        return false;
                    }
                    outputStream.write(buffer, 0, readByte);
                }
                // Closed here on success and again in finally; Closeable's contract makes a second
                // close have no effect.
                outputStream.close();
            } catch (Exception e) {
                Logger.error(e);
                return false;
            }

        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the URL
            // is logged with it.
            Logger.error(e, "OutOfMemoryError at %s", contentUrl);
            return false;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Also closed when the task is cancelled or a read or write fails.
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }

        return true;
    }

    /**
     * Hook called once per download with the content URL, before any bytes are read.
     */
    protected OutputStream openOutputStream(String contentUrl) {
        // Optional fill if needed
        return new ByteArrayOutputStream();
    }
}
