package com.naver.linewebtoon.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.widget.TitleThumbnailView;

/**
 * Holds the views of one search result row. It forwards row taps to the fragment's
 * OnTitleClickListener, passing the row's adapter position and view type, and the fragment uses
 * that position to index its adapter's list.
 */
public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TitleThumbnailView thumbnailView;
    public final TextView titleView;
    public final TextView authorView;
    public final RatingBar ratingBar;
    public final TextView scoreView;
    private final OnTitleClickListener clickListener;

    public SearchResultViewHolder(View itemView, OnTitleClickListener clickListener) {
        super(itemView);
        thumbnailView = (TitleThumbnailView) itemView.findViewById(R.id.search_result_thumbnail);
        titleView = (TextView) itemView.findViewById(R.id.search_result_title);
        authorView = (TextView) itemView.findViewById(R.id.search_result_author);
        ratingBar = (RatingBar) itemView.findViewById(R.id.search_result_rating_bar);
        scoreView = (TextView) itemView.findViewById(R.id.search_result_star_score_text);
        // The holder itself is the row's click listener, so a tap anywhere on the row reaches
        // onClick.
        itemView.setOnClickListener(this);
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.onItemClick(getAdapterPosition(), getItemViewType());
    }
}
