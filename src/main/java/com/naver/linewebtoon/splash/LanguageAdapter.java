/*
 * Feeds the chooser dialog's language grid with one item for each entry of the dialog's sorted
 * list, each showing a name and a checkbox whose picture is either the language's icon or a check
 * mark. An item is checked when its position equals the dialog's selectedIndex, so a click only
 * has to change that index and ask for a rebind.
 */
package com.naver.linewebtoon.splash;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.ContentLanguage;

import java.util.List;

class LanguageAdapter extends RecyclerView.Adapter
{
	private final LayoutInflater inflater;
	final List<ContentLanguage> languages;
	final LanguageChooserDialog dialog;

	public LanguageAdapter(LanguageChooserDialog dialog, Context context, List languages)
	{
		super();
		this.dialog = dialog;
		this.languages = languages;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount()
	{
		return languages.size();
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids, so an id follows the position and not the language.
		return position;
	}

	public LanguageViewHolder createLanguageViewHolder(ViewGroup parent, int viewType)
	{
		View v = inflater.inflate(R.layout.language_chooser_item, parent, false);
		return new LanguageViewHolder(v, dialog.itemClickListener);
	}

	public void bindLanguage(LanguageViewHolder holder, int position)
	{
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so the checked state must be added first or the check mark never appears.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_checked},
				dialog.getResources().getDrawable(R.drawable.ic_content_lang_check));
		ContentLanguage language = languages.get(position);
		drawable.addState(new int[0], dialog.getResources().getDrawable(language.getIconResId()));
		holder.checkBox.setButtonDrawable(drawable);
		holder.checkBox.setChecked(dialog.selectedIndex == position);
		holder.nameText.setText(language.getNameResId());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createLanguageViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindLanguage((LanguageViewHolder)holder, position);
	}
}
