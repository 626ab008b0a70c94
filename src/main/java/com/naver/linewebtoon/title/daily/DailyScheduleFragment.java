/*
 * Builds the daily screen from two sources: banners come from DailyBannerCache, and titles come
 * from one database query per weekday. onCreate picks the sort order and the tab from the
 * arguments or the saved state and creates the adapters. onViewCreated wires the pagers, the
 * indicators and the scroller, then calls loadTitles, which fills DailyTitlePagerAdapter or shows
 * DailyRetryFragment. sortCriteria and tabPosition are shared by loading, saving and the menu.
 * gridView is set when a page is selected and is read by the scroller's gesture listener. Banner
 * auto-scroll runs on message 0 of BannerAutoScrollHandler, which is stopped in onPause and
 * started again in onResume.
 */
package com.naver.linewebtoon.title.daily;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.LineWebtoonApplication;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.type.SortOrder;
import com.naver.linewebtoon.common.type.Weekday;
import com.naver.linewebtoon.common.widget.PagerTabIndicator;
import com.naver.linewebtoon.common.widget.SmoothScrollViewPager;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.TitleBaseFragment;
import com.naver.linewebtoon.title.daily.model.Banner;
import com.naver.linewebtoon.title.daily.model.DayTitle;
import com.naver.linewebtoon.title.model.Title;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;
import com.viewpagerindicator.IconPageIndicator;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Daily schedule screen: a banner pager above a pager of per-weekday title grids, all inside a
 * HomeScrollView that hands vertical gestures to the grid on screen.
 */
public class DailyScheduleFragment extends TitleBaseFragment {

    /**
     * The sort order is saved by its ordinal, so reordering SortOrder constants changes what a
     * restored state maps to.
     */
    private static final String DB_CRITERIA = "db_creteria";

    /**
     * Written in onSaveInstanceState and read back in onCreate when the fragment is restored.
     */
    private static final String TAB_POSITION = "tabPosition";

    /**
     * Used both as the arguments key and as the query parameter name of an intent URI.
     */
    private static final String BUNDLE_KEY_WEEKDAY = "weekday";
    /**
     * Replaced by a new instance in loadBanners. isForward and isBackward read whichever instance
     * is current.
     */
    BannerPagerAdapter bannerAdapter;
    /**
     * Created once in onCreate and kept across view recreation. loadTitles pushes new data into
     * it.
     */
    private DailyTitlePagerAdapter dailyAdapter;
    private IconPageIndicator bannerIndicator;

    /**
     * Saved as its ordinal, and set again by every loadTitles call.
     */
    private SortOrder sortCriteria;
    /**
     * Null until onActivityCreated.
     */
    LayoutInflater inflater;
    /**
     * The view fields below are assigned in onViewCreated and set to null in onDestroyView.
     */
    HomeScrollView scrollView;
    SmoothScrollViewPager bannerPager;
    /**
     * Grid of the page most recently found by onPageSelected. While it is null, the gesture
     * listener does nothing.
     */
    DailyTitleGridView gridView;
    private PagerTabIndicator tabIndicator;
    ViewPager contentPager;
    /**
     * Created in onCreate, so it outlives view recreation. Its message 0 drives the banner
     * auto-scroll.
     */
    BannerAutoScrollHandler bannerHandler;

    /**
     * Index into both the contentPager pages and Weekday.values(). It is updated on every page
     * selection.
     */
    int tabPosition = 0;

    private Handler handler;

    /**
     * Read from AppPreferences when the fragment object is constructed, not when its view is
     * built.
     */
    String imageBaseUrl = AppPreferences.getInstance().getImageServer();

    /**
     * A null weekday makes onCreate open today's tab.
     */
    public static DailyScheduleFragment newInstance(final String useWeekDay) {
        DailyScheduleFragment fragment = new DailyScheduleFragment();
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_KEY_WEEKDAY, useWeekDay);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A missing weekday query parameter yields null, which also means today's tab.
     */
    public static DailyScheduleFragment newInstance(final Uri intentUri) {
        if (intentUri == null) {
            // The cast picks the String overload, since a bare null would match both newInstance
            // methods.
            return DailyScheduleFragment.newInstance((String) null);
        } else {
            // The raw parameter is stored as it is; onCreate later checks it against the Weekday
            // names.
            return DailyScheduleFragment.newInstance(intentUri.getQueryParameter(BUNDLE_KEY_WEEKDAY));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            sortCriteria = SortOrder.LAST_EP_REGISTER_DATE;

            // Arguments are read only on first creation; after that the saved sort and tab win.
            final String useWeekDay = getArguments().getString(BUNDLE_KEY_WEEKDAY);
            if (useWeekDay == null) {
                // fromCalendarDay maps the Calendar day constant to a Weekday, whose ordinal is
                // also the tab index.
                tabPosition = Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).ordinal();
            } else {
                // The argument names a Weekday constant; any other value opens today's tab.
                try {
                    // valueOf matches the exact constant name, case included, and throws
                    // IllegalArgumentException for any other string.
                    tabPosition = Weekday.valueOf(useWeekDay).ordinal();
                } catch (IllegalArgumentException e) {
                    tabPosition = Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).ordinal();
                }
            }
        } else {
            // Reverses onSaveInstanceState: the saved ordinal indexes SortOrder.values().
            int criteria = savedInstanceState.getInt(DB_CRITERIA);
            // An ordinal outside SortOrder.values() would throw ArrayIndexOutOfBoundsException
            // here.
            sortCriteria = SortOrder.values()[criteria];
            tabPosition = savedInstanceState.getInt(TAB_POSITION);
        }

        // Must exist before onActivityCreated posts to it.
        handler = new Handler();
        setHasOptionsMenu(true);
        // Runs before the pager adapter exists, so tab titles read the names for this language.
        applyLanguageCode();
        // The adapter is created once here; onViewCreated attaches it to contentPager.
        dailyAdapter = new DailyTitlePagerAdapter(this);
        // The cache may hold no banners yet; the adapter then starts with zero pages.
        bannerAdapter = new BannerPagerAdapter(this, DailyBannerCache.getInstance().getBanners());
        // The handler receives this fragment and is not bound to any view yet.
        bannerHandler = new BannerAutoScrollHandler(this);
    }

    private void applyLanguageCode() {
        // loadDisplayNames is called on the Weekday class itself, so the new names apply to every
        // user of Weekday.
        Weekday.loadDisplayNames(getString(R.string.language_code));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.home_title_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerPager = (SmoothScrollViewPager) view.findViewById(R.id.banner_pager);
        bannerPager.setScrollSpeed(3.0);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setSmoothScrollEnabled(true);
        contentPager = (ViewPager) view.findViewById(R.id.content);

        tabIndicator = (PagerTabIndicator) view.findViewById(R.id.indicator);
        tabIndicator.setAllCaps(true);
        // Needs both dailyAdapter from onCreate and the tabIndicator found just above.
        setupTabIndicator();

        scrollView = (HomeScrollView) view.findViewById(R.id.home_scroller);
        // The outer scroller takes a vertical gesture only when the grid has no view; otherwise it
        // scrolls the grid and takes over once the grid is back at the top (offset 0).
        scrollView.setGestureListener(new GestureListener() {
            @Override
            public boolean shouldIntercept(int dy) {
                if (gridView != null) {
                    gridView.scrollByParent(dy);
                    // Example: with the grid at offset 0 this returns true, and HomeScrollView
                    // then scrolls itself only when dy is negative, that is, when the finger moves
                    // down.
                    return gridView.getTopOffset() == 0;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (gridView != null) {
                    gridView.flingByParent(velocityY);
                }
                // Returning false leaves the fling unconsumed for the outer scroller.
                return false;
            }

            @Override
            public void handleTouch(MotionEvent event) {
                if (gridView != null) {
                    gridView.handleParentTouch(event);
                }
            }
        });
        // isAdded guards getActivity(), which is null once the fragment is detached.
        scrollView.setTabListener(new TabListener() {
            @Override
            public void onTabStripDocked() {
                if (DailyScheduleFragment.this.isAdded()) {
                    // The action bar comes back when the tab strip reaches the top, and a stat
                    // records the event.
                    getActivity().getActionBar().show();
                    NClickStats.getInstance().send("dsd.lttop");
                }
            }

            @Override
            public void onTabStripUndocked() {
                if (DailyScheduleFragment.this.isAdded()) {
                    // The action bar is hidden again when the strip leaves the top.
                    getActivity().getActionBar().hide();
                    NClickStats.getInstance().send("dsd.ltbottom");
                }
            }
        });
        // setupViews reads getView(), which already returns this view inside onViewCreated.
        setupViews();
        // A slot whose bitmap is already loaded is shown at its own position, so that banner
        // appears without reloading.
        BannerSlot slot = DailyBannerCache.getInstance().consumeSlot();
        if (slot != null) {
            bannerAdapter.setPendingBanner(slot);
            bannerPager.setCurrentItem(slot.getPosition());
        }
        // Runs after setupViews because it updates the tab indicator and the adapter set on
        // contentPager.
        loadTitles(sortCriteria);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both pager adapters inflate their pages through this field.
        inflater = LayoutInflater.from(getActivity());
        // After 400 ms the action bar is hidden if the header is not shown; otherwise the view
        // scrolls down by the header height.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    ActionBar actionBar = getActivity().getActionBar();
                    if (!scrollView.isHeaderShown()) {
                        actionBar.hide();
                    } else {
                        // scrollBy takes whole pixels, so a fractional action bar height such as
                        // 112.5 becomes 112.
                        scrollView.scrollBy(0, (int) (scrollView.getHeaderHeight()));
                    }
                }
            }
        }, 400);
    }

    @Override
    protected MenuTab getCategory() {
        // Tells the base fragment which menu tab this screen belongs to.
        return MenuTab.DAILY;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.daily_menu, menu);
        // Falls back to date order so the menu always has a checked item.
        if (sortCriteria == null) {
            sortCriteria = SortOrder.LAST_EP_REGISTER_DATE;
        }
        // getViewId maps each sort order to its menu item id, so exactly that item is checked.
        menu.findItem(sortCriteria.getViewId()).setChecked(true);

        // The base class adds its own items after the sort items.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each sort item reloads with its own order. The stat is sent for any item, and false lets
     * other handlers see the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Example: choosing the star-score item checks it and reloads with STAR_SCORE_AVERAGE.
        // Other item ids skip the switch but still send the stat.
        switch (item.getItemId()) {
            case R.id.sort_by_date: {
                item.setChecked(true);
                loadTitles(SortOrder.LAST_EP_REGISTER_DATE);
                break;
            }
            case R.id.sort_by_starscore: {
                item.setChecked(true);
                loadTitles(SortOrder.STAR_SCORE_AVERAGE);
                break;
            }
            case R.id.sort_by_views: {
                item.setChecked(true);
                loadTitles(SortOrder.MANA);
                break;
            }
        }
        NClickStats.getInstance().send("dsd.views");
        return false;
    }

    /**
     * A content refresh reloads titles in the current order and rebuilds the banners.
     */
    @Override
    protected void onTitleUpdated() {
        Logger.debug("onTitleUpdated");
        // The base class runs first, then titles and banners are reloaded.
        super.onTitleUpdated();
        loadTitles(sortCriteria);
        loadBanners();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A screen view is sent on every onStart, including each return from the background.
        com.google.android.gms.analytics.Tracker t = LineWebtoonApplication.getAnalyticsTracker();
        t.setScreenName("Daily Titles");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Stores the order first, so it is kept even when the query fails.
     */
    private void loadTitles(final SortOrder criteria) {
        sortCriteria = criteria;
        // getKey gives the column name that the title query orders by.
        String sortColumn = criteria.getKey();
        Map<Weekday, List<DayTitle>> titleMap = new HashMap<Weekday, List<DayTitle>>();
        int count = 0;
        try {
            // Any exception here, including one from these casts, ends in the catch below.
            OrmLiteOpenHelper helper = (OrmLiteOpenHelper) ((OrmBaseActivity) getActivity()).getHelper();

            Dao<Title, Integer> titleDao = helper.getTitleDao();
            Dao<DayTitle, Integer> dayTitleDao = helper.getDayTitleDao();

            // false sorts by the key in descending order.
            QueryBuilder<Title, Integer> titleQb = titleDao.queryBuilder().orderBy(sortColumn, false);

            // One query per weekday, TERMINATION included, joined with the ordered title query.
            for (Weekday weekday : Weekday.values()) {
                // join(titleQb) brings in the title ordering, and the day column is matched
                // against the enum constant's name.
                List<DayTitle> dayTitles = dayTitleDao.queryBuilder().join(titleQb).where().eq("day", weekday.name()).query();
                // Every weekday gets a non-null list, which hasTerminatedTitles relies on when it
                // reads the TERMINATION entry.
                if (dayTitles == null) {
                    dayTitles = Collections.emptyList();
                }
                titleMap.put(weekday, dayTitles);
                // Example: weekdays holding 2, 0 and 5 titles add up to 7; only a total of 0 shows
                // the retry screen.
                count += dayTitles.size();
            }
        } catch (Exception e) {
            Logger.error(e);
            // A failed query leaves some weekdays out of the map, so none of it is shown.
            count = 0;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // No titles at all, or any failed query, shows the empty-state fragment and leaves the
        // adapter's old data in place.
        if (count == 0) {
            // replace puts a new DailyRetryFragment in the container each time, dropping any
            // earlier one. commit runs the change asynchronously.
            fragmentManager.beginTransaction().replace(R.id.home_empty_container, new DailyRetryFragment()).commit();
        } else {
            Fragment emptyFragment = fragmentManager.findFragmentById(R.id.home_empty_container);
            if (emptyFragment != null) {
                // Titles are back, so the retry screen is removed before the new data is shown.
                fragmentManager.beginTransaction().remove(emptyFragment).commit();
            }
            // getGenreMap comes from TitleBaseFragment and goes to the adapter together with the
            // titles.
            dailyAdapter.setData(titleMap, getGenreMap());
            // Tabs fill the width only when the completed tab is absent.
            if (dailyAdapter.hasTerminatedTitles()) {
                tabIndicator.setShouldExpand(false);
            } else {
                tabIndicator.setShouldExpand(true);
            }
            // Rebuilds the tabs from the adapter's new pages.
            tabIndicator.notifyDataSetChanged();
            // Runs after notifyDataSetChanged so the listeners land on the current tab views.
            setupTabClickListeners();
        }
    }

    /**
     * Resets to today's tab and date order; invalidating the menu moves the check mark back to
     * date.
     */
    @Override
    public void onReload() {
        // The retry screen is removed first, so a successful reload shows the titles.
        Fragment emptyFragment = getChildFragmentManager().findFragmentById(R.id.home_empty_container);
        if (emptyFragment != null) {
            getChildFragmentManager().beginTransaction().remove(emptyFragment).commit();
        }

        tabPosition = Weekday.fromCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)).ordinal();
        // The pager moves to today before the reload fills it.
        contentPager.setCurrentItem(tabPosition);
        loadBanners();
        loadTitles(SortOrder.LAST_EP_REGISTER_DATE);
        // Rebuilding the menu runs onCreateOptionsMenu again, which checks the item for the order
        // loadTitles just set.
        getActivity().supportInvalidateOptionsMenu();
    }

    private void loadBanners() {
        Logger.debug("onLoadBanner");
        // isAdded keeps the cache, the pager and the indicator from being touched while the
        // fragment is not added.
        if (isAdded()) {
            List<Banner> banners = DailyBannerCache.getInstance().getBanners();
            // Math.random() * 10 is in [0, 10), so only the first 10 positions can be drawn.
            // Example: 7.3 % 4 = 3.3, giving page 3. With an empty list, % 0 gives NaN, which
            // casts to 0.
            int defaultPosition = (int) (Math.random() * 10 % banners.size());
            // A new adapter, not notifyDataSetChanged, so every banner page is rebuilt from the
            // new list.
            bannerAdapter = new BannerPagerAdapter(this, banners);
            bannerPager.setAdapter(bannerAdapter);
            // The random start page is applied only after the new adapter is in place.
            bannerPager.setCurrentItem(defaultPosition);
            // The indicator redraws its icons for the new banner count.
            bannerIndicator.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        bannerIndicator = (IconPageIndicator) getView().findViewById(R.id.banner_indicator);
        // The indicator becomes the pager's page listener, so the pager's page events reach the
        // listener set just below.
        bannerIndicator.setViewPager(bannerPager);
        bannerIndicator.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            // The page selected before the current one. It starts at 0, the pager's first page.
            private int lastPage = 0;
            private boolean dragging = false;

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection restarts the 3000 ms timer from this page, including selections
                // made by the auto-scroll itself.
                bannerHandler.restartAutoScroll(position);
                // Only selections that follow a drag are reported, not auto-scroll steps.
                if (dragging) {
                    dragging = false;
                    if (isForward(position)) {
                        NClickStats.getInstance().send("dsd.rbfr");
                    } else if (isBackward(position)) {
                        NClickStats.getInstance().send("dsd.rbfl");
                    }
                }
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a drag sets the flag; settling and idle states leave it unchanged.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }
            }

            // wrapping from the last page to the first counts as forward
            private boolean isForward(int position) {
                // Example: with 5 banners, moving from page 4 to page 0 counts as forward. With 2
                // banners, moving from 1 to 0 also counts as forward, because this check runs
                // before isBackward.
                return lastPage < position || (lastPage == bannerAdapter.getCount() - 1 && position == 0);
            }

            // wrapping from the first page to the last counts as backward
            private boolean isBackward(int position) {
                // Example: with 5 banners, moving from page 0 to page 4 counts as backward.
                return lastPage > position || (lastPage == 0 && position == bannerAdapter.getCount() - 1);
            }
        });

        // The menu icon calls the activity's toggle and records a stat.
        getView().findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
                NClickStats.getInstance().send("mnb.menu");
            }
        });

        // The adapter is set before setViewPager, so the indicator builds its tabs from these
        // pages.
        contentPager.setAdapter(dailyAdapter);
        tabIndicator.setViewPager(contentPager);
        // lastPage above and tabPosition here are compared before they are updated, which is how
        // the swipe direction is told.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean dragging = false;

            @Override
            public void onPageSelected(int position) {
                // Pages are found by the tag DailyTitlePagerAdapter sets, "daily_page_" plus the
                // position.
                View page = contentPager.findViewWithTag("daily_page_" + position);
                if (page != null) {
                    // If the page is not built yet, gridView keeps pointing at the previous page's
                    // grid.
                    gridView = (DailyTitleGridView) page.findViewById(R.id.title_grid_view);
                }
                if (dragging) {
                    dragging = false;
                    // Comparing with the old tabPosition tells the swipe direction; equal
                    // positions send nothing.
                    if (tabPosition < position) {
                        NClickStats.getInstance().send("dsd.ltfr");
                    } else if (tabPosition > position) {
                        NClickStats.getInstance().send("dsd.ltfl");
                    }
                }
                tabPosition = position;
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a drag sets the flag, so taps on the tabs and programmatic changes are not
                // counted as swipes.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }
            }
        });
        // Restores the tab from the arguments, saved state or today.
        contentPager.setCurrentItem(tabPosition);
    }

    @Override
    public void onDestroyView() {
        // The super call runs first, then the view references are dropped so the old view can be
        // freed.
        super.onDestroyView();
        // The gesture listeners check gridView for null, so clearing it is safe for them.
        scrollView = null;
        bannerPager = null;
        tabIndicator = null;
        contentPager = null;
        gridView = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Auto-scroll stops while paused; onResume starts it again.
        bannerHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Titles reload on every resume, so data changed while the screen was away is shown.
        loadTitles(sortCriteria);

        // Only a null list is skipped; an empty list still schedules the first step.
        if (DailyBannerCache.getInstance().getBanners() != null) {
            // The first auto-scroll step comes 3000 ms after resume, and only when the cache holds
            // banners.
            bannerHandler.sendEmptyMessageDelayed(0, 3000);
        }

        // This page view goes through a second tracker, separate from the screen view sent in
        // onStart.
        GoogleAnalyticsTracker.getInstance().trackPageView("Daily schedule");
    }

    @Override
    public void setContentLanguage(ContentLanguage contentLanguage) {
        super.setContentLanguage(contentLanguage);
        // Rebuilds the banners for the new language through the isAdded guard in loadBanners.
        loadBanners();
    }

    /**
     * Before any data the adapter reports no completed titles, so tabs expand.
     */
    public void setupTabIndicator() {
        tabIndicator.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tab_indicator_height));
        tabIndicator.setIndicatorColorResource(R.color.tabs_custom_indicatorColor);
        // A zero underline height means only the colored indicator marks the current tab.
        tabIndicator.setUnderlineHeight(0);
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_font_size));
        tabIndicator.setTextColor(getResources().getColor(R.color.black_dark));
        tabIndicator.setDividerPadding(0);
        tabIndicator.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.tab_font_padding));
        // Reads the adapter's current data, so calling this again after new data would change the
        // expand setting.
        tabIndicator.setShouldExpand(!dailyAdapter.hasTerminatedTitles());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The order is stored as its ordinal and rebuilt through SortOrder.values() in onCreate.
        outState.putInt(DB_CRITERIA, sortCriteria.ordinal());
        outState.putInt(TAB_POSITION, tabPosition);
    }

    /**
     * Assumes the indicator's first child holds one TextView per tab, in page order, so index also
     * indexes Weekday.values().
     */
    public void setupTabClickListeners() {
        // Casts the first child to ViewGroup. A different child layout would throw
        // ClassCastException.
        ViewGroup tabContainer = (ViewGroup) tabIndicator.getChildAt(0);
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // A final copy of the index, because each click listener keeps its own tab number.
            final int index = i;
            ((TextView) tabContainer.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentPager.setCurrentItem(index);
                    // The stat name is "dsd." followed by the weekday's code, so each tab sends
                    // its own stat.
                    NClickStats.getInstance().send("dsd." + Weekday.values()[index].getCode());
                }
            });
        }
    }


}
