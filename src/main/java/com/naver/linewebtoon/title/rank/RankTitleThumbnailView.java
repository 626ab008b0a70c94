/*
 * Thumbnail view that overrides how its two overlay drawables are placed, anchoring both to the
 * top-right corner. The second drawable is drawn right-aligned first, and the first is then
 * positioned to its left based on the second's bounds, so the drawing order matters. The padding,
 * gap and top offsets come from TitleThumbnailView.
 */
package com.naver.linewebtoon.title.rank;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.naver.linewebtoon.common.widget.TitleThumbnailView;

public class RankTitleThumbnailView extends TitleThumbnailView {

    public RankTitleThumbnailView(Context context) {
        this(context, null);
    }

    public RankTitleThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTitleThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawDrawables(Canvas canvas) {
        // The second drawable's right edge sits secondPadding from the canvas's right edge; with
        // width 200, secondPadding 5 and drawable width 30, its left is 165.
        if (secondDrawable != null) {
            int left = canvas.getWidth() - secondPadding - secondDrawable.getIntrinsicWidth();
            secondDrawable.setBounds(left, secondTop, left + secondDrawable.getIntrinsicWidth(), secondTop + secondDrawable.getIntrinsicHeight());
            secondDrawable.draw(canvas);
        }

        if (firstDrawable != null) {
            // With no second drawable, the first is right-aligned with firstGap padding; otherwise
            // it ends firstGap + secondGap left of the second's left edge, so with 165, width 20
            // and gaps 4 and 3 its left is 138.
            int left = secondDrawable == null ?
                    canvas.getWidth() - firstGap - firstDrawable.getIntrinsicWidth() :
                    secondDrawable.getBounds().left - firstDrawable.getIntrinsicWidth() - firstGap - secondGap;
            firstDrawable.setBounds(left, firstTop, left + firstDrawable.getIntrinsicWidth(), firstTop + firstDrawable.getIntrinsicHeight());
            firstDrawable.draw(canvas);
        }
    }

}
