/*
 * A FrameLayout that stacks its header, indicator and content children top to bottom at x=0. The
 * content gets an exact height of the parent's height minus the indicator height and extraHeight.
 * The total height is header plus indicator plus content. For example, with a parent of 1000, an
 * indicator of 50, an extra height of 100 and a header of 300, the content is 850 and the layout
 * is 1200 tall.
 */
package com.naver.linewebtoon.title.daily;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.StyleableAttrs;

public class HomeContentLayout extends FrameLayout {

    private View headerView;
    private View indicatorView;
    private View contentView;

    private int extraHeight;

    public HomeContentLayout(Context context) {
        this(context, null);
    }

    public HomeContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Index 0 is the first attribute in the StyleableAttrs.HomeContentLayout array, with a default
     * of 0. recycle() returns the TypedArray once it has been read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.HomeContentLayout);
        extraHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three children must exist with these ids, since onMeasure and onLayout use them
        // without null checks.
        headerView = findViewById(R.id.header);
        indicatorView = findViewById(R.id.indicator);
        contentView = findViewById(R.id.content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures every child first, so header and indicator sizes are ready
        // before the content is measured again below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure content with the height left after the indicator and the extra height
        int contentWidthSpec;
        int contentHeightSpec;

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        contentHeightSpec = MeasureSpec.makeMeasureSpec(
                parentHeight - indicatorView.getMeasuredHeight() - extraHeight, MeasureSpec.EXACTLY);
        contentWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.AT_MOST);
        contentView.measure(contentWidthSpec, contentHeightSpec);

        // accumulate measured height of header, indicator and content
        int height = headerView.getMeasuredHeight() + indicatorView.getMeasuredHeight()
                + contentView.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout places the children FrameLayout-style first; the calls below then move
        // each one to its stacked position.
        super.onLayout(changed, l, t, r, b);
        int top = 0;
        headerView.layout(0, top, headerView.getMeasuredWidth(), top
                + headerView.getMeasuredHeight());

        top += headerView.getMeasuredHeight();
        indicatorView.layout(0, top, indicatorView.getMeasuredWidth(), top
                + indicatorView.getMeasuredHeight());

        top += indicatorView.getMeasuredHeight();
        contentView.layout(0, top, contentView.getMeasuredWidth(), top
                + contentView.getMeasuredHeight());
    }
}
