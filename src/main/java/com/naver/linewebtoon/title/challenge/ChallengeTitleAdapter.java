/*
 * Builds the challenge title list as one RecyclerView: a league header and a roundup row (ALL
 * genre only), an optional banner row, then one cell per title. Every method that changes banner,
 * rankingTitles or titles recomputes the row positions with updateLayoutPositions before notifying
 * the view. getItemViewType maps a position to a view type by comparing it with those positions,
 * and title rows index titles by subtracting firstTitlePosition. The fragment and the click
 * listeners in this package read banner, titles, rankingTitles and firstTitlePosition directly.
 */
package com.naver.linewebtoon.title.challenge;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.model.ChallengeGenre;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.title.TitleStatus;
import com.naver.linewebtoon.title.challenge.model.ChallengeBanner;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final LayoutInflater inflater;
	private final String imageBaseUrl;
	private final ContentLanguage locale;
	/**
	 * Maps a genre code to its display name; setGenres only adds or overwrites entries, never
	 * removes them.
	 */
	private Map<String, String> genreNames = new HashMap<>();

	protected ChallengeBanner banner;
	ArrayList<ChallengeTitle> rankingTitles;
	ArrayList<ChallengeTitle> titles = new ArrayList<>();

	List<? extends Genre> genres;
	/**
	 * Row positions of the header, roundup and banner, where -1 means the row is absent.
	 */
	private int headerPosition = -1;
	private int roundupPosition = -1;
	private int bannerPosition = -1;
	/**
	 * Adapter position of titles.get(0), or -1 while titles is empty; click handling subtracts it
	 * to turn a position into a title index.
	 */
	int firstTitlePosition = -1;

	final ChallengeTitlesFragment fragment;

	ChallengeTitleAdapter(ChallengeTitlesFragment fragment, Context context) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		imageBaseUrl = AppPreferences.getInstance().getImageServer();
		locale = AppPreferences.getInstance().getContentLanguage();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType) {
			case 0: {
				View view = inflater.inflate(R.layout.challenge_league_header, parent, false);
				holder = new LeagueHeaderViewHolder(view, new LeagueHeaderClickListener(this));
				break;
			}
			case 3: {
				View view = inflater.inflate(R.layout.round_up_titles, parent, false);
				View prevButton = view.findViewById(R.id.recommend_prev);
				View nextButton = view.findViewById(R.id.recommend_next);
				// The pager gets the rankingTitles list held when this holder is created, plus
				// this row's prev and next buttons so it can show or hide them as it pages.
				RankPagerAdapter pagerAdapter = new RankPagerAdapter(fragment.getActivity(), rankingTitles, prevButton,
						nextButton);
				holder = new RoundupViewHolder(view, pagerAdapter);
				break;
			}
			case 1: {
				View view = inflater.inflate(R.layout.challenge_banner_item, parent, false);
				holder = new BannerViewHolder(view, fragment.bannerClickListener);
				break;
			}
			default: {
				View view = inflater.inflate(R.layout.title_list_item, parent, false);
				holder = new TitleViewHolder(view, fragment.itemClickListener);
				break;
			}
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		String titleStr;
		switch (holder.getItemViewType()) {
			case 3: {
				RoundupViewHolder roundupViewHolder = (RoundupViewHolder) holder;
				titleStr = null;
				// Traditional Chinese content uses the daily roundup heading; if that string is
				// empty, or for any other language, the weekly heading is used.
				if (locale == ContentLanguage.ZH_HANT) {
					titleStr = fragment.getString(R.string.challenge_league_daily_roundup);
				}
				if (TextUtils.isEmpty(titleStr)) {
					titleStr = fragment.getString(R.string.challenge_league_weekly_roundup);
				}
				roundupViewHolder.titleView.setText(titleStr);
				break;
			}
			case 0: {
				LeagueHeaderViewHolder viewHolder = (LeagueHeaderViewHolder) holder;
				titleStr = fragment.getString(R.string.challenge_league);
				viewHolder.titleView.setKeywords(titleStr + "!", titleStr);
				break;
			}
			case 1: {
				BannerViewHolder viewHolder = (BannerViewHolder) holder;
				viewHolder.bannerImage.setImageUrl(banner.getImageUrl(), ImageCacheManager.getInstance().getVolleyImageLoader());
				break;
			}
			case 2: {
				// Title rows start at firstTitlePosition, so with header, roundup and banner
				// present, position 3 shows titles.get(0).
				ChallengeTitle data = titles.get(position - firstTitlePosition);
				TitleViewHolder viewHolder = (TitleViewHolder) holder;
				viewHolder.thumbnail.setImageUrl(imageBaseUrl + data.getThumbnail(), ImageCacheManager.getInstance()
						.getVolleyImageLoader());
				viewHolder.thumbnail.setFirstLevel(data.isUpdated() ? TitleStatus.UPDATE.getValue() : TitleStatus.NORMAL.getValue());
				viewHolder.titleName.setText(data.getTitleName());
				// The rating bar shows half the average score, so an average of 8.4 fills 4.2
				// stars.
				viewHolder.starScore.setRating(data.getStarScoreAverage() / 2f);
				viewHolder.scoreText.setText(String.valueOf(data.getStarScoreAverage()));
				viewHolder.genreName.setText(genreNames.get(data.getRepresentGenre()));
				// The genre color value is given here without a leading #, which parseColor needs.
				viewHolder.genreName.setTextColor(Color.parseColor("#" + data.getGenreColor()));
				break;
			}
		}
	}

	@Override
	public int getItemCount() {
		// Rows end at the last title. With no titles firstTitlePosition is -1, so the count is
		// max(0, -1 + 0) = 0 and no header, roundup or banner row is shown either.
		return Math.max(0, firstTitlePosition + titles.size());
	}

	@Override
	public int getItemViewType(int position) {
		// A position field set to -1 never matches, so an absent row's slot falls through to the
		// title type 2.
		if (position == headerPosition) {
			return 0;
		} else if (position == roundupPosition) {
			return 3;
		} else if (position == bannerPosition) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * The given titles are added to any already held rather than replacing them, and genres are
	 * merged into the name map. Null titles or genres are skipped, while banner and rankingTitles
	 * are taken as given, null included. The whole list is redrawn after the positions and the
	 * empty view are updated.
	 */
	public void setData(ChallengeBanner banner,
						ArrayList<ChallengeTitle> rankingTitles,
						List<ChallengeTitle> titles,
						List<ChallengeGenre> genres) {
		this.banner = banner;
		this.rankingTitles = rankingTitles;
		if (titles != null) {
			this.titles.addAll(titles);
		}
		if (genres != null) {
			setGenres(genres);
		}
		updateLayoutPositions();
		fragment.updateEmptyView();
		notifyDataSetChanged();
	}

	public void setBanner(ChallengeBanner banner) {
		if (banner != null) {
			// A banner arriving where there was none adds a row; a replacement only rebinds it.
			// Either way positions are recomputed first, so bannerPosition is the row's new index.
			// A null banner changes nothing.
			if ((this.banner) == null) {
				this.banner = banner;
				updateLayoutPositions();
				notifyItemInserted(bannerPosition);
			} else {
				this.banner = banner;
				updateLayoutPositions();
				notifyItemChanged(bannerPosition);
			}
		}
	}

	public void appendTitles(List<ChallengeTitle> data) {
		// Item count before the append; it is -1 while titles was empty, hence the clamp to 0
		// below.
		int oldSize = firstTitlePosition + titles.size();
		titles.addAll(data);
		updateLayoutPositions();
		int firstAddedIndex = Math.max(0, oldSize);
		notifyItemRangeInserted(firstAddedIndex, data.size());
	}

	public void setRankingTitles(ArrayList<ChallengeTitle> rankingTitles) {
		if (rankingTitles != null) {
			this.rankingTitles = rankingTitles;
			updateLayoutPositions();
			// On the ALL-genre layout the roundup row is at position 1, right after the header.
			notifyItemInserted(1);
		}
	}

	/**
	 * ALL genre with ranking and banner gives header 0, roundup 1, banner 2 and titles from 3; ALL
	 * without ranking puts the banner at 1. Other genres put the banner at 0 and titles at 1, or
	 * titles at 0 when there is no banner. headerPosition and roundupPosition are only assigned on
	 * the ALL path.
	 */
	private void updateLayoutPositions() {
		if (fragment.isAllGenre()) {
			headerPosition = 0;
			if (rankingTitles == null) {
				roundupPosition = -1;
				bannerPosition = (banner == null ? -1 : 1);
			} else {
				roundupPosition = 1;
				bannerPosition = (banner == null ? -1 : roundupPosition + 1);
			}
		} else {
			bannerPosition = (banner == null ? -1 : 0);
		}
		// Titles follow the last of the header, roundup and banner rows that is present.
		firstTitlePosition = (titles.isEmpty() ? -1
				: Math.max(Math.max(headerPosition, roundupPosition), bannerPosition) + 1);
	}

	/**
	 * The list itself is kept for saving state; each genre's code maps to its name, and later
	 * duplicates overwrite earlier ones.
	 */
	public void setGenres(List<? extends Genre> genres) {
		this.genres = genres;
		for (Genre genre : genres) {
			genreNames.put(genre.getCode(), genre.getName());
		}
	}

	public void clearTitles() {
		// Emptying titles also brings getItemCount to 0, so every row disappears until titles
		// arrive again.
		titles.clear();
		updateLayoutPositions();
		notifyDataSetChanged();
	}
}
