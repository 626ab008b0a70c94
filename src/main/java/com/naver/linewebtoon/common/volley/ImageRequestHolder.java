package com.naver.linewebtoon.common.volley;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.LinkedList;

/**
 * Wrapper class used to map a Request to the set of active ImageContainer objects that are interested in its results.
 */
class ImageRequestHolder {
    /**
     * The request being tracked
     */
    private final Request<?> request;

    /**
     * The error if this response was a error
     */
    private VolleyError error;

    /**
     * The result of the response
     */
    Bitmap responseBitmap;

    /**
     * Percent (0~100)
     */
    int progress;

    /**
     * List of all of the active ImageContainer objects waiting for the response for this request
     */
    final LinkedList<ImageContainer> containers;

    final ImageLoader imageLoader;

    /**
     * A holder always starts with the container of the caller that issued the request.
     */
    public ImageRequestHolder(ImageLoader imageLoader, Request<?> request, ImageContainer container) {

        this.imageLoader = imageLoader;
        containers = new LinkedList<ImageContainer>();
        this.request = request;
        containers.add(container);
    }

    /**
     * Set the error for this response
     */
    public void setError(VolleyError error) {
        this.error = error;
    }

    /**
     * Get the error for this response
     */
    public VolleyError getError() {
        return error;
    }

    public void addContainer(ImageContainer container) {
        containers.add(container);
    }

    /**
     * Detatches the bitmap container from the request and cancels the request if no one is left listening.
     *
     * @param container The container to remove from the holder
     * @return True if the request was canceled, false otherwise.
     */
    public boolean removeContainer(ImageContainer container) {
        // ImageContainer does not override equals, so this removes that exact instance, and does
        // nothing if it is absent.
        containers.remove(container);
        boolean canceled = false;
        // Once the list is empty, request.cancel() is called and true is returned, even if the
        // container was never in the list.
        if (containers.size() == 0) {
            // If there is no one left interested in the request, cancel it.
            request.cancel();
            canceled = true;
        }
        return canceled;
    }
}
