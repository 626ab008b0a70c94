/*
 * Adapter for the webtoon tab. It shows a list of local titles through the shared row binding, and
 * each setItems call replaces the whole list with a full change notification, which also refreshes
 * the fragment's empty view. A null list counts as zero rows.
 */
package com.naver.linewebtoon.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.title.model.Title;

import java.util.List;

class WebtoonResultAdapter extends BaseSearchAdapter {
    final WebtoonResultFragment fragment;
    List<Title> items;

    public WebtoonResultAdapter(WebtoonResultFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.search_result_item, viewGroup, false);
        return new SearchResultViewHolder(itemView, fragment.clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Title item = items.get(i);
        bindTitle(item, (SearchResultViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The list is kept by reference, not copied, and the fragment's click listener reads rows from
     * this same list.
     */
    public void setItems(List<Title> totalItems) {
        items = totalItems;
        notifyDataSetChanged();
    }
}
