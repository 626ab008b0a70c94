/*
 * A FrameLayout whose height follows its width by a ratio read from styled attributes, unless the
 * parent fixes the height exactly.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.naver.linewebtoon.StyleableAttrs;

public class RatioFrameLayout extends FrameLayout {

    private float ratio;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RatioView);
        // Defaults to 0, which makes any non-exact height measure to 0.
        ratio = a.getFloat(0, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int parentHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED heights both take the ratio; an EXACTLY height from the parent
        // is kept as it is.
        if (parentHeightMode != View.MeasureSpec.EXACTLY) {
            // The width spec's size is made exact whatever its mode; e.g. width 300 and ratio 0.75
            // measure the children at exactly 300 by 225.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY));
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
