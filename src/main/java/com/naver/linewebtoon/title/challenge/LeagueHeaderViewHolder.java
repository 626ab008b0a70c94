/*
 * Holds the league header row and forwards a tap anywhere on the row to its ItemClickListener,
 * with the current adapter position and view type. The adapter passes in a listener that opens the
 * help page.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.widget.HighlightTextView;

public class LeagueHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

	HighlightTextView titleView;

	private final ItemClickListener clickListener;

	public LeagueHeaderViewHolder(View itemView, ItemClickListener clickListener) {
		super(itemView);
		titleView = (HighlightTextView) itemView.findViewById(R.id.title1);
		this.clickListener = clickListener;
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// getAdapterPosition can return NO_POSITION while the list is changing; the header's
		// listener does not use the position.
		clickListener.onItemClick(itemView, getAdapterPosition(), getItemViewType());
	}

}
