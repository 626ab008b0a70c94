/*
 * A Volley NetworkImageView whose measured height is its measured width times a ratio, with the
 * ratio set from styled attributes or setRatio.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.naver.linewebtoon.StyleableAttrs;

public class RatioImageView extends NetworkImageView
{

    private float ratio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RatioView);
        ratio = a.getFloat(0, 0f);
        a.recycle();
    }

    /**
     * Takes effect at the next measure; no new layout is requested here.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the height the base measure chose and ignores the height spec; e.g. width 320
        // and ratio 1.5 give 480, and a ratio of 0 gives 0.
        int height = (int)(getMeasuredWidth() * ratio);

        setMeasuredDimension(getMeasuredWidth(), height);
    }

}
