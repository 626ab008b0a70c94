/*
 * Pairs one image's key and fixed pixel size with the layout rect and bitmap that the strip view
 * fills in. Key and size never change after construction. The rect and bitmap stay null until
 * their setters are called.
 */
package com.naver.linewebtoon.episode.item.widget;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One image of the strip: its key (URL or file path), its original size, the rect ScrollImageView
 * lays it out in, and the bitmap while it is loaded.
 */
public class ScrollItem {
    private final String key;
    private final int imageWidth;
    private final int imageHeight;
    private RectF rect;
    /**
     * Null whenever the image is not loaded or after release, so a reader must check it before
     * drawing.
     */
    private Bitmap bitmap;

    public ScrollItem(String key, int imageWidth, int imageHeight) {
        this.key = key;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getKey() {
        return key;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Drops the reference only: the bitmap is shared with the image cache, so it is not recycled.
     */
    public void release() {
        bitmap = null;
    }
}
