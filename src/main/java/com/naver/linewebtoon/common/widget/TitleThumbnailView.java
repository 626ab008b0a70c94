/*
 * A RatioImageView that draws up to two overlay drawables on top of the image. The first sits at a
 * fixed top-left offset and the second to the right of it. The drawables and their offsets come
 * from styled attributes, and the level setters choose the state each drawable shows and request a
 * redraw.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.naver.linewebtoon.StyleableAttrs;

public class TitleThumbnailView extends RatioImageView {

    protected Drawable firstDrawable;
    protected int firstTop;
    protected int firstLeft;
    protected int firstGap;

    protected Drawable secondDrawable;
    protected int secondGap;
    protected int secondTop;
    protected int secondPadding;

    public TitleThumbnailView(Context context) {
        this(context, null);
    }

    public TitleThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TitleThumbnailView);
        firstDrawable = a.getDrawable(0);
        secondDrawable = a.getDrawable(4);

        // Offsets are read only for a drawable that is set; otherwise they stay 0.
        if (firstDrawable != null) {
            firstTop = a.getDimensionPixelSize(2, 0);
            firstLeft = a.getDimensionPixelSize(1, 0);
            firstGap = a.getDimensionPixelSize(3, 0);
        }

        if (secondDrawable != null) {
            secondTop = a.getDimensionPixelSize(6, 0);
            secondGap = a.getDimensionPixelSize(5, 0);
            secondPadding = a.getDimensionPixelSize(7, 0);
        }

        a.recycle();
    }

    public void setFirstLevel(int level) {
        // The level chooses the image of a level-aware drawable such as a LevelListDrawable;
        // invalidate runs even when no drawable is set.
        if (firstDrawable != null) firstDrawable.setLevel(level);
        invalidate();
    }

    public void setSecondLevel(int level) {
        if (secondDrawable != null) secondDrawable.setLevel(level);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn after the image, so the overlays appear on top.
        super.onDraw(canvas);

        drawDrawables(canvas);
    }

    protected void drawDrawables(Canvas canvas) {
        if (firstDrawable != null) {
            int left = firstLeft;
            // Bounds use the drawable's intrinsic size; e.g. left 8, top 6 and a 40 by 20 drawable
            // give bounds 8,6 to 48,26.
            firstDrawable.setBounds(left, firstTop, left+firstDrawable.getIntrinsicWidth(),
                    firstTop+firstDrawable.getIntrinsicHeight());
            firstDrawable.draw(canvas);
        }

        if (secondDrawable != null) {
            // Anchored to the right edge just set on the first drawable; without a first drawable
            // it starts at 0.
            int right = (firstDrawable == null) ? 0 : firstDrawable.getBounds().right;
            // Both gaps are added; e.g. right 48, firstGap 4 and secondGap 2 put the second
            // drawable's left edge at 54, and with no first drawable firstGap is 0.
            int left = right + (firstGap+secondGap);
            secondDrawable.setBounds(left, secondTop, left+secondDrawable.getIntrinsicWidth(),
                    secondTop+secondDrawable.getIntrinsicHeight());
            secondDrawable.draw(canvas);
        }
    }
}
