/*
 * Challenge search tab, and the only tab that pages. Scrolling down to the last row asks the host
 * activity for the next block, and showResult later hands back the grown list together with the
 * total count. The loadRequested flag keeps at most one request outstanding: it is set when a load
 * is requested and cleared in showResult. The host must implement OnLoadMoreListener and
 * SearchPageListener, since both are cast from getActivity().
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
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

import java.util.List;

public class ChallengeResultFragment extends BaseSearchFragment<ChallengeResultAdapter> {
    private TextView resultText;
    boolean loadRequested;
    /**
	 * 리스트가 클릭되었을 때 사용되는 리스너.
	 */
	OnTitleClickListener clickListener = new OnTitleClickListener() {
		@Override
		public void onItemClick(int position, int viewType) {
            // position is the adapter position reported by SearchResultViewHolder and indexes the
            // list the adapter shows; the stats call sends it 1-based.
            ChallengeTitle item = adapter.items.get(position);
            startActivity(ChallengeEpisodeListActivity.createIntent(getActivity(), item.getTitleNo()));
            NClickStats.getInstance().sendWithParams("sti.result", String.valueOf(position + 1), String.valueOf(item.getTitleNo()));
		}
	};

    @Override
    protected ChallengeResultAdapter createAdapter(Context context) {
        return newAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        resultText = (TextView) view.findViewById(R.id.search_result);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A load is considered only on downward scrolls, while the total count exceeds the
                // loaded items and no request is pending.
                if (adapter.hasMoreItems() && dy > 0 && !loadRequested) {
                    // adapter.getItemCount() returns the item count, so this is the index of the last item,
                    // e.g. 20 items give 19. An empty list is clamped to 0.
                    int totalItemCount = Math.max(0, adapter.getItemCount() - 1);
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (lastPos >= totalItemCount) {
                        // The start index is the loaded count plus one, so 20 loaded items request
                        // a start index of 21.
                        int nextPage = Math.max(0, adapter.items.size() + 1);
                        ((OnLoadMoreListener) getActivity()).onLoadMore(nextPage);
                        loadRequested = true;
                    }
                }
                ((SearchPageListener) getActivity()).onListScrolled();
            }
        });
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result;
    }

    protected ChallengeResultAdapter newAdapter(Context context) {
        return new ChallengeResultAdapter(this, context);
    }

    @Override
    protected String getSearchType() {
        return "challenge";
    }

    @Override
    protected void updateEmptyView() {
        if (adapter.items != null && !adapter.items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void showResult(List<ChallengeTitle> results, int totalCount) {
        // Results that arrive before onCreateView has made the adapter, or while the fragment is
        // detached, are dropped; the pager adapter pushes them again once the page's view is
        // created.
        if (!isAdded() || adapter == null) return;
        // Clearing the flag here lets the next scroll to the bottom request another block.
        loadRequested = false;
        adapter.setItems(results, totalCount);
        if (resultText != null) {
            resultText.setText(Html.fromHtml(getString(R.string.search_challenge_result, totalCount)));
        }
    }
}
