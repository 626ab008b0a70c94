/*
 * Stacks a summary view above an update view and takes the full size its parent offers. The update
 * view is measured first so the summary can be limited to the height left over. onLayout places
 * the summary at the top and the update view directly below it.
 */
package com.naver.linewebtoon.episode.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;

public class TitleSummaryContainer extends ViewGroup {
    private View summaryView;
    private View updateView;

    public TitleSummaryContainer(Context context) {
        super(context);
    }

    public TitleSummaryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleSummaryContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up by id once inflation finishes, and measuring and layout use
        // them without a null check.
        summaryView = findViewById(R.id.title_detail_summary);
        updateView = findViewById(R.id.title_detail_update);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        updateView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        updateView.getLayoutParams();
        // With a 400px height and an update view measuring 60px, the summary is allowed at most
        // 340px.
        summaryView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h - updateView.getMeasuredHeight(), MeasureSpec.AT_MOST));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        summaryView.layout(0, 0, summaryView.getMeasuredWidth(), summaryView.getMeasuredHeight());
        // The update view starts where the summary's measured height ends, not at the container's
        // bottom.
        int yOffset = summaryView.getMeasuredHeight();
        updateView.layout(0, yOffset, updateView.getMeasuredWidth(),
                        yOffset + updateView.getMeasuredHeight());
    }
}
