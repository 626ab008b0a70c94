package com.naver.linewebtoon.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

import java.util.List;

/**
 * Holds challenge results. totalCount is the overall result count and decides whether more pages
 * can be loaded.
 */
class ChallengeResultAdapter extends BaseSearchAdapter {
    final ChallengeResultFragment fragment;
    List<ChallengeTitle> items;
    private int totalCount;
    /** How many items the list was last told of. */
    private int shownCount;

    public ChallengeResultAdapter(ChallengeResultFragment fragment, Context context) {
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
        ChallengeTitle item = items.get(i);
        bindTitle(item, (SearchResultViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 so the list can be shown before any results arrive.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<ChallengeTitle> totalItems, int totalCount) {
        this.totalCount = totalCount;
        // The append path is taken only when the same list instance is passed again: the
        // activity has added the next page to it. Any other list replaces items.
        if (fragment.isAdded() && items != null && items == totalItems) {
            appendItems(totalItems);
        } else {
            items = totalItems;
            notifyDataSetChanged();
        }
        shownCount = getItemCount();
    }

    private void appendItems(List<ChallengeTitle> totalItems) {
        notifyItemRangeInserted(shownCount, totalItems.size() - shownCount);
    }

    public boolean hasMoreItems() {
        // Compares the overall count with the loaded count, e.g. totalCount 45 with 40 items gives
        // true.
        return totalCount > items.size();
    }
}
