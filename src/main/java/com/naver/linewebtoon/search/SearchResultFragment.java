/*
 * Combined search results page. setWebtoonResults and setChallengeResults cap each list at three
 * rows for SearchResultAdapter, while the full totals drive the header counts and the empty view.
 * Item taps go to SearchResultClickListener and header taps go to SearchTabListener.
 */
package com.naver.linewebtoon.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.model.Title;

import java.util.List;

public class SearchResultFragment extends BaseSearchFragment {

	OnTitleClickListener itemClickListener = new SearchResultClickListener(this);

	OnHeaderClickListener headerClickListener = new SearchTabListener(this);
	String webtoonResultText;
	String challengeResultText;

	@Override
	protected BaseSearchAdapter createAdapter(Context context) {
		return newSearchAdapter(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Any scroll notifies the host activity, which must implement SearchPageListener, so it
		// can hide the keyboard.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				((SearchPageListener) getActivity()).onListScrolled();
			}
		});
		// The adapter setters format their headers with these strings, so the strings must be read
		// before any results are set.
		webtoonResultText = getString(R.string.search_webtoon_result);
		challengeResultText = getString(R.string.search_challenge_result);
		return view;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.search_result_all;
	}

	protected SearchResultAdapter newSearchAdapter(Context context) {
		return new SearchResultAdapter(this, context);
	}

	@Override
	protected String getSearchType() {
		return "all";
	}

	@Override
	protected void updateEmptyView() {
		// Uses the totals rather than the capped list sizes: 0 webtoons plus 0 challenges shows
		// the empty view.
		int challengeCount = ((SearchResultAdapter) adapter).challengeCount;
		if (((SearchResultAdapter) adapter).webtoonCount + challengeCount == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	public void setWebtoonResults(List<Title> titles) {
		// Results that arrive while the fragment is detached, or before its adapter exists, are
		// dropped.
		if (!isAdded() || adapter == null) {
			return;
		}
		// The full size serves as the webtoon total: for 7 titles the adapter gets the first 3 and
		// a header count of 7.
		int webtoonCount = titles.size();
		if (titles.size() > 3) {
			((SearchResultAdapter) adapter).setWebtoons(titles.subList(0, 3), webtoonCount);
		} else {
			((SearchResultAdapter) adapter).setWebtoons(titles, webtoonCount);
		}
	}

	public void setChallengeResults(List<ChallengeTitle> challenges, int totalCount) {
		if (!isAdded() || adapter == null) {
			return;
		}
		// The challenge header uses the server total passed in, not the list size.
		if (challenges.size() > 3) {
			((SearchResultAdapter) adapter).setChallenges(challenges.subList(0, 3), totalCount);
		} else {
			((SearchResultAdapter) adapter).setChallenges(challenges, totalCount);
		}
	}
}
