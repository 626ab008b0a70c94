/*
 * Draws a vertical strip of images, each scaled to the view's width, and loads their bitmaps on
 * demand around the current scroll offset. setItems replaces the list and requests a layout.
 * onMeasure then stacks the item rectangles with layoutItems and calls preload, which requests or
 * releases bitmaps through the ImageLoader and recomputes the visible index range.
 * setVerticalScroll repeats preload for each new offset. The loader's callback stores a bitmap on
 * the matching item and redraws when that item is visible, and onDraw paints only the visible
 * range. setImageLoader must run before setItems, which clears the loader.
 */
package com.naver.linewebtoon.episode.item.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.naver.linewebtoon.common.debug.log.Logger;

import java.util.List;

public class ScrollImageView extends View {
    private Paint paint;
    /**
     * Items in layout order, each holding the rect assigned by layoutItems; null until setItems
     * runs, and onMeasure reports 0x0 while it is null.
     */
    ScrollItem[] items;
    private ImageLoader imageLoader;
    /**
     * Serves both as the height of the visible window and as the margin added around it for
     * preloading.
     */
    private int preloadDistance;
    /**
     * Last offset passed to setVerticalScroll; preload compares a new offset with it to find the
     * scroll direction.
     */
    private int verticalScroll;
    private SizeChangeListener sizeChangeListener;
    private VisibleRangeListener visibleRangeListener;
    /**
     * Multiplies the width only when the height spec is UNSPECIFIED; setItems resets it to 1.
     */
    private float scale = 1.0F;
    /**
     * Index of the first item overlapping the visible window, or -1 when none does; preload sets
     * it together with visibleItems.
     */
    private int firstVisible = 0;
    private int visibleItems;

    public ScrollImageView(Context context) {
        super(context);
        this.initPaint(context);
    }

    private void initPaint(Context context) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.items == null) {
            this.setMeasuredDimension(0, 0);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Items are laid out at the spec width before preload, so load requests and the
            // visible range use the new rectangles.
            Rect expectedSize = this.layoutItems(width);
            this.preload(this.verticalScroll);
            // AT_MOST caps the content height at the limit: with a 2000px limit, 3500px of content
            // measures 2000 and 1200px of content measures 1200.
            if (heightMode == MeasureSpec.AT_MOST) {
                if (expectedSize.bottom > height) {
                    this.setMeasuredDimension(width, height);
                } else {
                    this.setMeasuredDimension(width, expectedSize.bottom);
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                this.setMeasuredDimension(width, height);
            } else {
                this.setMeasuredDimension((int) (width * this.scale), expectedSize.bottom);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.sizeChangeListener != null) {
            this.sizeChangeListener.onBoundsChanged(w, h, oldw, oldh);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.debug("onDraw");

        // When nothing is visible, firstVisible is -1 and visibleItems is 0, so the loop body
        // never runs and -1 is never used as an index.
        for (int i = 0; i < this.visibleItems; ++i) {
            ScrollItem item = this.items[this.firstVisible + i];
            // Items whose bitmap has not arrived yet or was released are skipped, which leaves
            // their area blank.
            if (item.getBitmap() != null) {
                this.drawItem(canvas, item);
            }
        }

    }

    /**
     * Inclusive overlap test: a rect whose bottom equals min still counts as in range.
     */
    private boolean isInRange(RectF rect, float min, float max) {
        return rect.bottom >= min && rect.top <= max;
    }

    /**
     * Stacks the items vertically, scaling each to the given width.
     */
    private Rect layoutItems(float width) {
        // Each height keeps the image's aspect ratio: width 1080 with a 720x1500 image gives 1080
        // / 720 * 1500 = 2250, and the next item starts at y 2250.
        Rect expectedSize = new Rect();
        // An empty item array returns an all-zero Rect, so the content height is zero.
        if (this.items.length != 0) {
            float y = 0.0F;
            ScrollItem[] allItems = this.items;
            int count = allItems.length;

            for (int index = 0; index < count; ++index) {
                ScrollItem item = allItems[index];
                float height = width / item.getImageWidth() * item.getImageHeight();
                float newY = y + height;
                item.setRect(new RectF(0.0F, y, width, newY));
                // Reading back the stored rect's bottom places each item directly below the
                // previous one with no gap.
                y = item.getRect().bottom;
            }

            expectedSize.set(0, 0, (int) width, (int) y);
        }

        return expectedSize;
    }

    private void drawItem(Canvas canvas, ScrollItem item) {
        Logger.debug("drawItem");
        Bitmap bitmap = item.getBitmap();
        Matrix matrix = new Matrix();
        // The larger ratio makes the bitmap cover the rect in both directions: a 540x1100 bitmap
        // in a 1080x2250 rect gives 2.045 for height and 2.0 for width, so 2.045 scales both axes.
        float scaleY = item.getRect().height() / bitmap.getHeight();
        float scaleX = item.getRect().width() / bitmap.getWidth();
        float max = Math.max(scaleY, scaleX);
        matrix.postScale(max, max, 0.0F, 0.0F);
        // Translation follows scaling, so the item's top offset is not itself scaled.
        matrix.postTranslate(0.0F, item.getRect().top);
        canvas.drawBitmap(item.getBitmap(), matrix, this.paint);
    }

    public void setItems(List<ScrollItem> items) {
        // Clearing the loader first drops requests and state for the previous items; imageLoader
        // must already be set at this point.
        this.imageLoader.clear();
        // The list is copied into an array, so later changes to the caller's list are not seen
        // here.
        this.items = items.toArray(new ScrollItem[0]);
        this.scale = 1.0F;
        // The layout pass runs onMeasure, which lays out the new items and triggers their first
        // preload.
        this.requestLayout();
    }

    public void setVerticalScroll(int verticalScroll) {
        Logger.debug("setVerticalScroll %d", verticalScroll);
        // preload runs before the field is updated because it compares the new offset with the old
        // one to choose which side to extend.
        this.preload(verticalScroll);
        this.verticalScroll = verticalScroll;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Requests bitmaps for items near the viewport, releases the others and
     * updates the visible range. The preload range is extended in the scroll direction.
     */
    private void preload(int verticalScroll) {
        if (this.items != null) {
            // With scroll 1000 and distance 500: visible 1000..1500, preload 500..2000; scrolling
            // down widens the preload end to 2500, and scrolling up widens the start to 0.
            int visibleMinY = verticalScroll;
            int visibleMaxY = verticalScroll + this.preloadDistance;
            int preloadMinY = verticalScroll - this.preloadDistance;
            int preloadMaxY = visibleMaxY + this.preloadDistance;
            // A zero difference, as in the calls from onMeasure and setPreloadDistance, takes the
            // downward branch.
            if (verticalScroll - this.verticalScroll < 0) {
                preloadMinY -= this.preloadDistance;
            } else {
                preloadMaxY += this.preloadDistance;
            }

            int firstVisibleIndex = -1;
            int visibleItemCount = 0;
            int N = this.items.length;

            for (int i = 0; i < N; ++i) {
                ScrollItem item = this.items[i];
                RectF rect = item.getRect();
                if (rect.bottom >= preloadMinY && rect.top <= preloadMaxY) {
                    Logger.debug("in preload range %d", i);
                    // Only items with no bitmap and no pending load are requested, so repeated
                    // preloads do not duplicate requests; the size asked for is the item's
                    // laid-out rect.
                    if (item.getBitmap() == null && !this.imageLoader.isLoading(item.getKey())) {
                        // A zero-height rect, for example from an image height of 0, is logged
                        // instead of requested.
                        if (rect.height() > 0.0F) {
                            Logger.debug("request %d", i);
                            this.imageLoader.request(item.getKey(), (int) rect.width(), (int) rect.height());
                        } else {
                            Logger.warn("invalid image size : %s (%d, %d)", item.getKey(), (int) rect.width(), (int) rect.height());
                        }
                    }

                    // Because items are stacked in order, the visible ones form one run: the first
                    // hit fixes its start and each hit adds to its length.
                    if (this.isInRange(rect, visibleMinY, visibleMaxY)) {
                        if (firstVisibleIndex == -1) {
                            firstVisibleIndex = i;
                        }

                        ++visibleItemCount;
                    }
                } else {
                    Logger.debug("cancel %d", i);
                    // Items outside the preload range drop their bitmap and any pending load, so
                    // bitmaps far from the viewport are not kept after this pass.
                    item.release();
                    this.imageLoader.cancel(item.getKey());
                }
            }

            // The listener is called only when the range changes, and before the fields are
            // updated, so getFirstVisible still returns the old value during the callback.
            if (this.visibleRangeListener != null && (this.firstVisible != firstVisibleIndex || this.visibleItems != visibleItemCount)) {
                this.visibleRangeListener.onVisibleRangeChanged(firstVisibleIndex, visibleItemCount);
            }

            this.firstVisible = firstVisibleIndex;
            this.visibleItems = visibleItemCount;
            Logger.debug("firstVisible %d, visibleItems %d", this.firstVisible, this.visibleItems);
        }
    }

    public void setPreloadDistance(int preloadDistance) {
        this.preloadDistance = preloadDistance;
        // Rerunning preload at the current offset applies the new distance at once.
        this.preload(this.verticalScroll);
        this.invalidate();
    }

    final boolean isVisible(int index) {
        // Half-open range: with firstVisible 3 and visibleItems 2, indices 3 and 4 are visible.
        return index >= this.firstVisible && index < this.firstVisible + this.visibleItems;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.imageLoader.setListener(new ImageLoadListener() {
            @Override
            public void onImageLoaded(String key, Bitmap bitmap) {
                // Null bitmaps are ignored. The key search is linear and stops at the first match,
                // so with duplicate keys only that item gets the bitmap; items must already be set
                // when a load completes.
                if (bitmap != null) {
                    int N = ScrollImageView.this.items.length;

                    for (int i = 0; i < N; ++i) {
                        ScrollItem item = ScrollImageView.this.items[i];
                        if (item.getKey().equals(key)) {
                            item.setBitmap(bitmap);
                            // A redraw is posted only for an on-screen item; other bitmaps wait
                            // for the next onDraw.
                            if (ScrollImageView.this.isVisible(i)) {
                                ViewCompat.postInvalidateOnAnimation(ScrollImageView.this);
                            }

                            return;
                        }
                    }
                }

            }
        });
    }

    void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    void setVisibleRangeListener(VisibleRangeListener visibleRangeListener) {
        this.visibleRangeListener = visibleRangeListener;
    }

    public int getFirstVisible() {
        return this.firstVisible;
    }

    public int getVisibleItems() {
        return this.visibleItems;
    }
}
