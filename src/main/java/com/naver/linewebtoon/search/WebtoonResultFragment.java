/*
 * Webtoon search tab. It shows the whole local result list at once, with no paging, and opens a
 * title's episode list when a row is tapped. Results arrive through showResult, which replaces the
 * adapter's list and sets the header text from the result count. Scrolls are only reported to the
 * host, which must implement SearchPageListener.
 */
package com.naver.linewebtoon.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.model.TitleBase;

import java.util.List;

public class WebtoonResultFragment extends BaseSearchFragment<WebtoonResultAdapter> {
    private TextView resultText;
    /**
	 * 리스트가 클릭되었을 때 사용되는 리스너.
	 */
	OnTitleClickListener clickListener = new OnTitleClickListener() {
		@Override
		public void onItemClick(int position, int viewType) {
            // The tapped position indexes the adapter's current list; the stats call reports it
            // 1-based along with the title number.
            TitleBase item = adapter.items.get(position);
            startActivity(EpisodeListActivity.createIntent(getActivity(), item.getTitleNo()));
            NClickStats.getInstance().sendWithParams("sti.result", String.valueOf(position + 1), String.valueOf(item.getTitleNo()));
		}
	};

    @Override
    protected WebtoonResultAdapter createAdapter(Context context) {
        return newAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        resultText = (TextView) view.findViewById(R.id.search_result);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ((SearchPageListener) getActivity()).onListScrolled();
            }
        });
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result;
    }

    protected WebtoonResultAdapter newAdapter(Context context) {
        return new WebtoonResultAdapter(this, context);
    }

    @Override
    protected String getSearchType() {
        return "webtoon";
    }

    @Override
    protected void updateEmptyView() {
        // The empty view shows both for a null and for an empty result list.
        if (adapter.items != null && !adapter.items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showResult(List<Title> results) {
        // Calls made before onCreateView has created the adapter, or while the fragment is
        // detached, are dropped; the pager adapter pushes the results again when the page's view
        // is created.
        if (adapter == null || !isAdded()) return;

        adapter.setItems(results);
        if (resultText != null) {
            // The header is built from the number of titles shown, so a list of 12 titles fills
            // the string with 12.
            resultText.setText(Html.fromHtml(getString(R.string.search_webtoon_result, results.size())));
        }
    }
}
