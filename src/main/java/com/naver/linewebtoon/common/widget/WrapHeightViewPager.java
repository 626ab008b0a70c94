/*
 * A ViewPager that sizes its height to its tallest child instead of filling the height it is
 * given.
 */
package com.naver.linewebtoon.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapHeightViewPager extends ViewPager {

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // This first pass gives each child a measured width, which the loop below reuses.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;

        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured again at that exact width with unlimited height, so it
            // reports its natural height; e.g. children 200 and 350 tall make the pager 350 tall.
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(child.getMeasuredHeight(), height);
        }

        int finalHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Measures again with the tallest height made exact; with no children that height is 0.
        super.onMeasure(widthMeasureSpec, finalHeightSpec);

    }

}
