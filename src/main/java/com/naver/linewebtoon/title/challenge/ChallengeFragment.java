/*
 * Shows the challenge section as a ViewPager with one page per genre tab. Once the activity exists
 * it starts two genre requests and a banner request. The genre listeners fill genres and
 * challengeGenres and count down loadLatch, while LoadTimeoutTask waits on that latch on a
 * background thread and then either builds the pager through setupViewPager or shows a retry view.
 * GenrePagerAdapter reads the sort order and banner from fields here, so changing either one calls
 * notifyDataSetChanged. The visible genre is saved to preferences when the view is destroyed and
 * chosen again at the next setup.
 */
package com.naver.linewebtoon.title.challenge;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.model.ChallengeGenre;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.widget.PagerTabIndicator;
import com.naver.linewebtoon.title.TitleBaseFragment;
import com.naver.linewebtoon.title.challenge.model.ChallengeBanner;
import com.naver.linewebtoon.title.challenge.model.ChallengeBannerResult;
import com.naver.linewebtoon.title.challenge.request.ChallengeBannerRequest;
import com.naver.linewebtoon.title.challenge.request.ChallengeGenreListRequest;
import com.naver.linewebtoon.title.challenge.request.ChallengeGenreTabsRequest;
import com.naver.linewebtoon.title.genre.model.Genre;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 도전 웹툰 pager fragment
 */
public class ChallengeFragment extends TitleBaseFragment {
    /**
     * Null until setupViewPager runs, so sort or banner changes before then only update the fields
     * that the adapter reads later.
     */
    private GenrePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Genre code from a deep link, read only on a fresh create; when set it takes priority over
     * the saved last genre in setupViewPager.
     */
    private String genreCode;
    private Handler handler;

    /**
     * Replaced on every loadData call; the genre listeners and the waiter reach the current latch
     * through this field.
     */
    CountDownLatch loadLatch;
    /**
     * Tab genres in pager order; null until the tab request returns a tab list, and while null the
     * adapter reports zero pages.
     */
    List<Genre> genres;
    /**
     * Genre list from the second request, copied into each page; the pager is built only when this
     * and genres are both non-null.
     */
    List<ChallengeGenre> challengeGenres;
    /**
     * Latest banner, null until showBanner stores one; GenrePagerAdapter reads it for new pages
     * and for the current page.
     */
    ChallengeBanner banner;
    View errorView;
    PagerTabIndicator tabIndicator;

    /**
     * Saved by name in onSaveInstanceState and restored in onCreate, so the chosen sort survives
     * recreation.
     */
    SortType sortOrder = SortType.UPDATE;

    /**
     * Without a deep link no arguments are set, so genreCode stays null; a link without a genre
     * parameter stores a null code.
     */
    public static ChallengeFragment newInstance(Uri deepLink) {
        ChallengeFragment fragment = new ChallengeFragment();
        if (deepLink != null) {
            String genreCode = deepLink.getQueryParameter("genre");
            Bundle args = new Bundle();
            args.putString("genre", genreCode);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public ChallengeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // On recreation only the sort order is restored, and valueOf finds it because it was
        // written with name(); genreCode is not read again, so a deep-linked genre applies only to
        // the first creation.
        if (savedInstanceState != null) {
            String sortOrderName = savedInstanceState.getString("sortOrder");
            if (sortOrderName != null) {
                sortOrder = SortType.valueOf(sortOrderName);
            }
        } else {
            genreCode = getArguments() != null ? getArguments().getString("genre") : null;
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.challenge_league, container, false);

        tabIndicator = (PagerTabIndicator)v.findViewById(R.id.genre_indicator);
        tabIndicator.setShouldExpand(true);
        // Only styling is applied here; the genres and the pager are attached later in
        // setupViewPager.
        setupTabIndicator();

        viewPager = (ViewPager)v.findViewById(R.id.title_pager);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After 400 ms the action bar is shown if it is hidden; the task checks isAdded first.
        handler.postDelayed(new ShowActionBarTask(this), 400);
        loadData();

        // The banner does not use the latch, so it can arrive before or after the pager is built;
        // showBanner handles both cases.
        ChallengeBannerRequest request = new ChallengeBannerRequest(new BannerResultListener(this));
        RequestManager.getInstance().add(request);
    }

    @Override
    protected MenuTab getCategory() {
        return MenuTab.CHALLENGE_LEAGUE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sortOrder", sortOrder.name());
    }

    final void loadData() {
        // counted down once by each of the two genre requests below
        loadLatch = new CountDownLatch(2);
        // The waiter thread blocks for at most 30 seconds on this latch, then chooses between the
        // pager and the retry view.
        new Thread(new LoadTimeoutTask(this)).start();
        ChallengeGenreTabsRequest request = new ChallengeGenreTabsRequest(
                new GenreTabResultListener(this), new GenreTabErrorListener(this));
        RequestManager.getInstance().add(request);

        ChallengeGenreListRequest genreListRequest =
                new ChallengeGenreListRequest(new GenreResultListener(this), new GenreErrorListener(this));
        RequestManager.getInstance().add(genreListRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.daily_menu, menu);
        if (sortOrder == null) {
            sortOrder = SortType.UPDATE;
        }

        // The resId of the current sort type names its menu item, so after recreation the checked
        // item matches the sort in force.
        menu.findItem(sortOrder.resId).setChecked(true);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local variable shadows the field and stays null for the sorting item, which here
        // only records a statistic.
        SortType sortOrder = null;
        String code;
        switch (item.getItemId()) {
            case R.id.sorting:
                code = "cle" + ".sort";
                break;
            case R.id.sort_by_date:
                sortOrder = SortType.UPDATE;
                code = "cle" + ".date";
                item.setChecked(true);
                break;
            case R.id.sort_by_starscore:
                sortOrder = SortType.RATE;
                item.setChecked(true);
                code = "cle" + ".rate";
                break;
            // Every other item id ends up here and selects READ_COUNT.
            default:
                sortOrder = SortType.READ_COUNT;
                item.setChecked(true);
                code = "cle" + ".views";
                break;
        }
        NClickStats.getInstance().send(code);

        // Only a real change reaches the adapter; notifyDataSetChanged makes getItemPosition push
        // the new sort into each live page without recreating it.
        if (sortOrder != null
                && this.sortOrder != sortOrder) {
            this.sortOrder = sortOrder;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // genres is null after a failed load, and then nothing is saved; otherwise the visible
        // tab's code becomes the starting genre next time.
        if (genres != null) {
            Genre genre = genres.get(viewPager.getCurrentItem());
            AppPreferences.getInstance().setLastChallengeGenre(genre.getCode());
        }
    }

    final void setupViewPager() {
        pagerAdapter = new GenrePagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabIndicator.setGenres(genres);
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
        // Example: with genres A, B, C, a saved last genre of B and no deep link, position is 1; a
        // deep-link code C moves it to 2; an unknown code gives -1 and the pager stays on its
        // current page.
        int position = indexOfGenre(AppPreferences.getInstance().getLastChallengeGenre());
        if (this.genreCode != null) {
            position = indexOfGenre(this.genreCode);
        }
        if (position > -1) {
            viewPager.setCurrentItem(position);
        }
        // The indicator is bound after setCurrentItem so it opens on the chosen tab, and its
        // colors are set for that page.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.updateTabColors(viewPager.getCurrentItem());
    }

    /**
     * Linear search; TextUtils.equals treats two nulls as equal, so a null code matches a genre
     * whose code is null.
     */
    private int indexOfGenre(String code) {
        for (int j = 0, size = genres.size(); j < size; j++) {
            if (TextUtils.equals(genres.get(j).getCode(), code)) {
                return j;
            }
        }
        return -1;
    }

    void showBanner(ChallengeBannerResult result) {
        // A result that arrives after the fragment is detached is dropped; a null result leaves
        // any earlier banner in place.
        if (!isAdded()
                || result == null) {
            return;
        }
        banner = result.getBanner();
        // Before the pager exists, getItem picks the banner up from the field; afterwards this
        // refresh lets setPrimaryItem pass it to the current page.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    public void setupTabIndicator() {
        tabIndicator.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_indicator_height));
        tabIndicator.setIndicatorColorResource(R.color.tabs_custom_indicatorColor);
        tabIndicator.setUnderlineHeight(0);
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_font_size));

        tabIndicator.setDividerPadding(0);
        tabIndicator.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.tab_font_padding));
    }

    @Override
    public void setContentLanguage(ContentLanguage contentLanguage) {
        super.setContentLanguage(contentLanguage);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is recorded on every resume, including a return from another screen.
        GoogleAnalyticsTracker.getInstance().trackPageView("Challenge League");
    }
}
