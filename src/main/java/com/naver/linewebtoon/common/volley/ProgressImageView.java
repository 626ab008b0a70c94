package com.naver.linewebtoon.common.volley;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.naver.linewebtoon.common.debug.log.Logger;

/**
 * ImageView that loads a network image and shows the download progress as the image level.
 */
public class ProgressImageView extends ImageView {
    /**
     * The URL of the network image to load
     */
    private String imageUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int defaultImageResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    int errorImageResId;

    /**
     * The image loader used to fetch the network image.
     */
    private ImageLoader imageLoader;

    /**
     * The current ImageContainer. (either in-flight or finished)
     */
    private ImageContainer imageContainer;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the URL of the image to load and the loader that fetches it. The image loads at once
     * when the view's size is known, else on the next layout pass.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.imageUrl = url;
        this.imageLoader = imageLoader;
        loadImage(false);
    }

    /**
     * Starts, keeps or replaces the request for imageUrl. isInLayoutPass tells the listener
     * whether this call runs inside onLayout.
     */
    private void loadImage(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // Only a view with both sides at zero waits. If just one side is zero, loading goes ahead.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setImageBitmap(null);
            return;
        }

        // If we're currently showing an image for this URL, then do nothing!
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                return;
            }
            // If not, then cancel the current request.
            imageContainer.cancelRequest();
            // Cleared so the previous URL's image is not shown while the new one loads.
            setImageBitmap(null);
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        imageContainer = imageLoader.get(imageUrl, new ImageLoadListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no error resource set, the current drawable stays as it is.
                if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                }
            }

            @Override
            public void onImageLoaded(final ImageContainer container, boolean isImmediate) {
                // An immediate response delivered during a layout pass is handled again
                // after the layout pass.
                if (isImmediate && isInLayoutPass) {
                    // Deferred to a posted runnable so the bitmap is not set while layout is
                    // running. The rerun passes false, so it is applied directly.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onImageLoaded(container, false);
                        }
                    });
                } else if (container.getBitmap() != null) {
                    setImageBitmap(container.getBitmap());
                } else if (defaultImageResId != 0) {
                    setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onProgressChange(int progress) {
                Logger.debug("onChangeProgress %d", progress);
                // The percentage becomes the drawable level, so a level-aware drawable can draw
                // the progress. invalidate forces the redraw.
                setImageLevel(progress);
                invalidate();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass. When the URL is unchanged, the early return in loadImage
        // keeps the current request.
        loadImage(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws after a state change so the drawable's new state is shown.
        invalidate();
    }
}
