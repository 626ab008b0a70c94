/*
 * Holds one title row of the challenge list. The constructor looks up the thumbnail, title, star
 * rating, score text and genre name views once so an adapter can fill them without searching
 * again. A tap anywhere on the row reports the row view, adapter position and view type to the
 * ItemClickListener.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.widget.TitleThumbnailView;

public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	RatingBar starScore;
	TextView scoreText;
	TitleThumbnailView thumbnail;
	TextView genreName;
	TextView titleName;

	private final ItemClickListener listener;

	public TitleViewHolder(View itemView, ItemClickListener listener) {

		super(itemView);
		thumbnail = (TitleThumbnailView)itemView.findViewById(R.id.title_thumbnail);

		// The same placeholder drawable is shown while loading and on error.
		thumbnail.setDefaultImageResId(R.drawable.thumbnail_image);
		thumbnail.setErrorImageResId(R.drawable.thumbnail_image);
		thumbnail.setRatio(1.0f);

		titleName = (TextView)itemView.findViewById(R.id.title_name);
		starScore = (RatingBar)itemView.findViewById(R.id.star_score);
		scoreText = (TextView)itemView.findViewById(R.id.title_score);
		genreName = (TextView)itemView.findViewById(R.id.genre_name);

		this.listener = listener;
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// There is no null check here, unlike BannerViewHolder, so a listener must be passed to
		// the constructor.
		listener.onItemClick(view, getAdapterPosition(), getItemViewType());
	}
}
