/*
 * Pager for the search screen. With tabs it offers three pages (combined, webtoon and challenge
 * results); without them it offers a single webtoon page. getItemPosition also delivers results:
 * whenever the pager or a newly created tab asks for a page's position, the activity's current
 * results are pushed into that fragment according to its search type. The position is returned
 * unchanged, so no page is rebuilt.
 */
package com.naver.linewebtoon.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

class SearchPagerAdapter extends FragmentPagerAdapter {
    final SearchActivity activity;
    /**
     * Must hold at least getCount() entries, since getPageTitle indexes it directly.
     */
    private String[] titles;

    public SearchPagerAdapter(SearchActivity activity, FragmentManager fm, String[] titles) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        BaseSearchFragment fragment;
        if (!activity.showTabs) {
            return new WebtoonResultFragment();
        }

        switch (position) {
            case 0:
                fragment = new SearchResultFragment();
                break;
            case 1:
                fragment = new WebtoonResultFragment();
                break;
            case 2:
                fragment = new ChallengeResultFragment();
                break;
            // Any position past 2 also gets the combined page, although getCount never offers one.
            default:
                fragment = new SearchResultFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        if (activity.showTabs) {
            return 3;
        }
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        int position = super.getItemPosition(object);
        if (position == POSITION_NONE) {
            return position;
        }

        // Any search type other than webtoon or challenge is treated as the combined page and cast
        // to SearchResultFragment.
        String searchType = ((BaseSearchFragment) object).getSearchType();
        if (TextUtils.equals(searchType, "webtoon")) {
            ((WebtoonResultFragment) object).showResult(activity.webtoonResults);
        } else if (TextUtils.equals(searchType, "challenge")) {
            ((ChallengeResultFragment) object).showResult(activity.challengeResults, activity.totalCount);
        } else {
            SearchResultFragment resultFragment = (SearchResultFragment) object;
            resultFragment.setWebtoonResults(activity.webtoonResults);
            resultFragment.setChallengeResults(activity.challengeResults, activity.totalCount);
        }
        return position;
    }
}
