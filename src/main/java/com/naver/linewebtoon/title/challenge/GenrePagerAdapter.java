/*
 * Supplies one ChallengeTitlesFragment per genre tab. It reads genres, banner, challenge genres
 * and sort order directly from ChallengeFragment fields and keeps no copies of them. Because it
 * extends FragmentStatePagerAdapter, pages away from the current one can be destroyed and rebuilt
 * by getItem from whatever those fields hold at that time.
 */
package com.naver.linewebtoon.title.challenge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.naver.linewebtoon.common.model.ChallengeGenre;
import com.naver.linewebtoon.title.genre.model.Genre;

import java.util.ArrayList;

/**
 * 장르별 도전만화 pager adapter
 */
public class GenrePagerAdapter extends FragmentStatePagerAdapter {
	final ChallengeFragment fragment;

	public GenrePagerAdapter(ChallengeFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets its own copy of challengeGenres; the banner passed here may still be
		// null, and setPrimaryItem supplies it later.
		Genre genre = fragment.genres.get(position);
		return ChallengeTitlesFragment.newInstance(genre.getCode(),
				fragment.banner, new ArrayList<ChallengeGenre>(fragment.challengeGenres), fragment.sortOrder);
	}

	@Override
	public int getCount() {
		return fragment.genres == null ? 0 : fragment.genres.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Genre genre = fragment.genres.get(position);
		return genre.getName();
	}


	@Override
	public int getItemPosition(Object object) {
		// The base result is returned unchanged, so existing pages are kept on
		// notifyDataSetChanged; this call only pushes the current sort type into each live page.
		int position = super.getItemPosition(object);
		ChallengeTitlesFragment titleListFragment = (ChallengeTitlesFragment)object;
		titleListFragment.setSortType(fragment.sortOrder);

		return position;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		ChallengeTitlesFragment titleListFragment = (ChallengeTitlesFragment)object;
		// The ViewPager calls this for its current page, so that page receives the banner as soon
		// as one has loaded.
		if (fragment.banner != null) {
			titleListFragment.setBanner(fragment.banner);
		}
	}
}
