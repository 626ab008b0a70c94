package com.naver.linewebtoon.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.model.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens two capped result lists into one RecyclerView list: a webtoon header, the webtoon
 * items, a challenge header, then the challenge items. webtoonIndex and challengeIndex map
 * positions to list indexes. Header texts and the visibility of the more link come from the totals
 * passed to setWebtoons and setChallenges, not from the list sizes.
 */
class SearchResultAdapter extends BaseSearchAdapter {

	List<Title> webtoons = new ArrayList<>();
	List<ChallengeTitle> challenges = new ArrayList<>();

	private Spanned webtoonHeader;

	private Spanned challengeHeader;

	int webtoonCount;

	int challengeCount;

	private int spanCount = 2;

	final SearchResultFragment fragment;

	public SearchResultAdapter(SearchResultFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		// Headers start with a count of 0 until the setters format the fragment's texts with the
		// real totals.
		webtoonHeader = Html.fromHtml(fragment.getString(R.string.search_webtoon_result, 0));
		challengeHeader = Html.fromHtml(fragment.getString(R.string.search_challenge_result, 0));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View view = null;
		switch (viewType) {
			case 0:
			// Both header types share one layout and one click listener, and both item types share
			// the item layout.
			case 2:
				view = inflater.inflate(R.layout.search_result_description, parent, false);
				holder = new HeaderViewHolder(view, fragment.headerClickListener);
				break;
			case 1:
			case 3:
				view = inflater.inflate(R.layout.search_result_item, parent, false);
			default:
				holder = new SearchResultViewHolder(view, fragment.itemClickListener);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (holder.getItemViewType()) {
			case 0:
				HeaderViewHolder webtoonMoreViewHolder = (HeaderViewHolder) holder;
				webtoonMoreViewHolder.titleView.setText(webtoonHeader);
				// The more link appears only when the total exceeds the three items the fragment
				// passes in.
				webtoonMoreViewHolder.setMoreVisible(webtoonCount > 3);
				break;
			case 1:
				bindTitle(webtoons.get(webtoonIndex(position)), (SearchResultViewHolder) holder);
				break;
			case 2:
				HeaderViewHolder challengeMoreViewHolder = (HeaderViewHolder) holder;
				challengeMoreViewHolder.titleView.setText(challengeHeader);
				challengeMoreViewHolder.setMoreVisible(challengeCount > 3);
				break;

			case 3:
				bindTitle(challenges.get(challengeIndex(position)), (SearchResultViewHolder) holder);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// The two headers are always counted, so a search with no hits still has two rows.
		return webtoons.size() + challenges.size() + 2;
	}

	// 0: webtoon header, 1: webtoon item, 2: challenge header, 3: challenge item
	@Override
	public int getItemViewType(int position) {
		// Example with 3 webtoons and 2 challenges: position 0 is the webtoon header, 1 to 3 are
		// webtoon items, 4 is the challenge header, and 5 and 6 are challenge items.
		if (position == 0) {
			return 0;
		} else if (webtoonIndex(position) != -1) {
			return 1;
		} else if (isWebtoonMorePosition(position)) {
			return 2;
		} else {
			return 3;
		}
	}

	public void setWebtoons(List<Title> webtoons, int webtoonCount) {
		this.webtoons = webtoons;
		this.webtoonHeader = Html.fromHtml(String.format(fragment.webtoonResultText, webtoonCount));
		this.webtoonCount = webtoonCount;
		notifyDataSetChanged();
	}

	public void setChallenges(List<ChallengeTitle> challenges, int challengeCount) {
		this.challenges = challenges;
		this.challengeHeader = Html.fromHtml(String.format(fragment.challengeResultText, challengeCount));
		this.challengeCount = challengeCount;
		notifyDataSetChanged();
	}

	private boolean isWebtoonMorePosition(int position) {
		return webtoons.size() + 1 == position;
	}

	final int webtoonIndex(int position) {
		// Position 2 maps to index 1; position 0 and any position past the webtoons give -1.
		return position >= 1 && webtoons.size() >= position ? position - 1 : -1;
	}

	final int challengeIndex(int position) {
		if (challenges.isEmpty()) {
			return -1;
		}
		// Skips the webtoons and both headers: with 3 webtoons, position 5 gives index 0.
		int index = position - webtoons.size() - 2;
		if (index < 0 || index >= challenges.size()) {
			return -1;
		}
		return index;
	}

	@Override
	public long getItemId(int position) {
		int index = webtoonIndex(position);
		// Webtoon rows use the title number as a stable id; other rows fall back to the base
		// class.
		return index != -1 ? webtoons.get(index).getTitleNo() : super.getItemId(position);
	}
}
