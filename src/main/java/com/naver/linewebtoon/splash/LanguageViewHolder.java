/*
 * Holds one item of the language grid. It caches the checkbox and name views for binding and turns
 * a click anywhere on the item into a call of the dialog's listener.
 */
package com.naver.linewebtoon.splash;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.widget.TriConsumer;

class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	CheckBox checkBox;
	TextView nameText;
	private final TriConsumer<CheckBox> itemClickListener;

	public LanguageViewHolder(View itemView, TriConsumer<CheckBox> itemClickListener)
	{
		super(itemView);
		// The whole item view is the click target, so a tap on the name counts the same as a tap
		// on the checkbox.
		itemView.setOnClickListener(this);
		checkBox = (CheckBox)itemView.findViewById(R.id.lang_checkbox);
		nameText = (TextView)itemView.findViewById(R.id.lang_name);
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View v)
	{
		// The listener uses the third argument, getAdapterPosition(), as the selected position.
		itemClickListener.accept(checkBox, getItemViewType(), getAdapterPosition());
	}
}
