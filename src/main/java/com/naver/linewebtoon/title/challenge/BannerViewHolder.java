/*
 * Holds a banner row whose whole item view is the NetworkImageView. A tap sends a click statistic
 * and reports the image, adapter position and view type to the ItemClickListener.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.naver.linewebtoon.common.analytics.NClickStats;

public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	ItemClickListener listener;
	NetworkImageView bannerImage;

	public BannerViewHolder(View itemView, ItemClickListener listener) {
		super(itemView);
		this.bannerImage = (NetworkImageView)itemView;
		itemView.setOnClickListener(this);
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Without a listener the tap is ignored and no statistic is sent.
		if (listener != null) {
			NClickStats.getInstance().send("cle.banner");
			listener.onItemClick(bannerImage, getAdapterPosition(), getItemViewType());
		}
	}

}
