/*
 * A ListView that paints its own background drawable under the list items, starting below the
 * header view. The header area stays see-through while the header is the first visible child. The
 * drawable comes from styled attributes or setBackgroundColor, and it is painted only after a
 * header is set through setHeaderView.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.naver.linewebtoon.StyleableAttrs;

public class TransparentHeaderListView extends ListView {

    private Drawable backgroundDrawable;

    public TransparentHeaderListView(Context context) {
        this(context, null);
    }

    public TransparentHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TransparentHeaderListView);
        backgroundDrawable = a.getDrawable(0);
        a.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so the list content is painted over it.
        drawBackground(canvas);
        super.onDraw(canvas);
    }


    private void drawBackground(Canvas canvas) {
        if (headerView != null && backgroundDrawable != null) {
            // The bounds take the view's size, e.g. left 10 and right 330 give a width of 320.
            int left = getLeft();
            int top = getTop();
            int right = getRight();
            int bottom = getBottom();

            View child = null;
            // The header counts only while it is the first visible child; once it scrolls off, the
            // background fills the whole view.
            if (getChildAt(0) == headerView)
                child = headerView;

            if (child != null) {
                // Starts at the header's bottom in the list's own coordinates; e.g. a header 120
                // tall in a 320 by 600 list gives bounds 0,120 to 320,600.
                backgroundDrawable.setBounds(0, child.getBottom(), right - left, bottom - top);
            } else {
                backgroundDrawable.setBounds(0, 0, right - left, bottom - top);
            }

            backgroundDrawable.draw(canvas);
        }
    }

    private View headerView;

    public void setHeaderView(View headerView) {
        // Stored as well as added, since drawBackground compares it with the first child.
        this.headerView = headerView;
        addHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the drawable that drawBackground paints instead of the view's standard
        // background, and requests no redraw.
        backgroundDrawable = new ColorDrawable(color);
    }
}
