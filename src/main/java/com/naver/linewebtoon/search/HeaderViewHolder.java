/*
 * Binds a search result header row: the title text, a more indicator whose visibility
 * setMoreVisible controls, and a click on the whole row that reaches the listener with the adapter
 * position and view type.
 */
package com.naver.linewebtoon.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.navee.linewebtoon.R;

/**
 * Row with a "more" indicator. Clicks are reported only while the indicator is visible.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView titleView;
    View moreView;
    private OnHeaderClickListener listener;

    public HeaderViewHolder(View itemView, OnHeaderClickListener listener) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.search_result);
        moreView = itemView.findViewById(R.id.search_result_more);
        // The whole row takes the click, not just the more view.
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    public void setMoreVisible(boolean visible) {
        // The enabled state follows visibility, so a hidden indicator is also disabled.
        moreView.setEnabled(visible);
        if (visible) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when no listener was given or the more view is hidden.
        if (listener != null && moreView.getVisibility() == View.VISIBLE) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is changing, so
            // the listener may receive -1.
            listener.onItemClick(getAdapterPosition(), getItemViewType());
        }
    }
}
