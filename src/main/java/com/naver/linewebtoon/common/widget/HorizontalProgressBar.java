/*
 * A ProgressBar that draws its progress as a whole-number percentage label placed just inside the
 * end of the filled part. The label's size, color and padding come from styled attributes, and the
 * color can be changed later through setTextColor.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.naver.linewebtoon.StyleableAttrs;

public class HorizontalProgressBar extends ProgressBar {

    private float textSize;
    private int textColor=Color.BLACK;
    private int textPadding;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HorizontalProgressBar);
        // Falls back to 20 pixels when the attribute is absent.
        textSize = a.getDimensionPixelSize(0, 20);
        textColor = a.getColor(1, Color.BLACK);
        textPadding = a.getDimensionPixelSize(2, 0);
        a.recycle();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        super.onDraw(canvas);

        Rect bounds = new Rect();
        // The cast makes the division floating-point; e.g. progress 45 of max 100 gives 0.45 and
        // the label "45%".
        float ratio = (float)getProgress()/getMax();
        String text = (int)(100*ratio) + "%";
        paint.setColor(textColor);
        paint.getTextBounds(text, 0, text.length(), bounds);

        // The label's right edge sits textPadding left of the progress end; e.g. width 400, ratio
        // 0.45, label 30 wide and padding 10 give x = 180 - 30 - 10 = 140.
        int x = (int)(ratio * getWidth()) - bounds.width() - textPadding;

        // When the filled part is too short to hold the label, x is negative and no label is
        // drawn.
        if (x >= 0) {
            // centerY of the text bounds is negative, since the bounds sit above the baseline, so
            // subtracting it centers the text vertically.
            int y = getHeight()/2 - bounds.centerY();
            canvas.drawText(text, x, y, paint);
        }

    }
}
