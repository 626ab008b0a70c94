/*
 * Hosts the My Webtoon screen: a pager of MyTab pages under a tab strip. The adapter is made in
 * onCreate and the views are found in onViewCreated. onActivityCreated then shows the action bar
 * and wires the tabs, so setupTabs relies on both. A starting tab can come from the fragment
 * arguments, which fromUri fills from a deep link path. It can also come from a "select_tab"
 * intent extra read on each resume. Page changes send swipe-direction stats and Google Analytics
 * page views, and tab taps send their own click stats.
 */
package com.naver.linewebtoon.my;

import android.app.ActionBar;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseFragment;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.widget.PagerTabIndicator;
import com.naver.linewebtoon.title.MainActivity;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

public class MyWebtoonFragment extends BaseFragment {

    SwipeControlViewPager contentPager;
    private PagerTabIndicator tabIndicator;
    private PagerAdapter pagerAdapter;

    /**
     * The tab name is the third path segment. For example, "/my/favorites" splits into "", "my"
     * and "favorites", so "favorites" is stored. A shorter path or a null uri leaves the arguments
     * unset, and the first tab is shown.
     */
    public static MyWebtoonFragment fromUri(Uri uri) {
        MyWebtoonFragment ret = new MyWebtoonFragment();

        if (uri != null) {
            String[] uriChunk = uri.getPath().split("/");
            if (uriChunk.length > 2) {
                Bundle arguments = new Bundle();
                arguments.putString("select_tab", uriChunk[2]);
                ret.setArguments(arguments);
            }
        }

        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance with the child fragment manager, so the page fragments
        // belong to this fragment and the adapter outlives view re-creation.
        pagerAdapter = new MyTabPagerAdapter(this, getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.my_webtoon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views stay null before this and after onDestroyView; getContentPager returns null
        // in those windows.
        contentPager = (SwipeControlViewPager) view.findViewById(R.id.my_content_pager);
        tabIndicator = (PagerTabIndicator) view.findViewById(R.id.indicator);
    }

    public SwipeControlViewPager getContentPager() {
        return contentPager;
    }

    @Override
    public void onReload() {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
        }
        setupTabs();

        // Only on re-creation from saved state is the MY menu marked again in the host, which must
        // be a MainActivity for this cast.
        if (savedInstanceState != null) {
            ((MainActivity) getActivity()).setCurrentMenu(MenuTab.MY);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A tab requested through the intent is applied once, then cleared
        final String selectTab = getActivity().getIntent().getStringExtra("select_tab");
        if (!TextUtils.isEmpty(selectTab)) {
            // MyTab.valueOf needs the exact enum name, such as "Favorites"; any other non-empty
            // value throws IllegalArgumentException. The argument path goes through the
            // case-insensitive indexOfTab instead.
            contentPager.setCurrentItem(MyTab.valueOf(selectTab).ordinal());
            getActivity().getIntent().putExtra("select_tab", "");
        }
    }

    private void setupTabs() {
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 to match the tab highlighted in setupTabs.
            int lastPage = 0;
            boolean pageChanging = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a drag marks the next selection as a swipe, so tab taps and code-driven
                // changes send no swipe stat.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageChanging = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChanging) {
                    pageChanging = false;
                    // Direction compares the new page with the previous one. Going from 0 to 1
                    // sends "myw.ltfr", going from 2 to 1 sends "myw.ltfl", and landing on the
                    // same page sends nothing.
                    if (lastPage < position) {
                        NClickStats.getInstance().send("myw.ltfr");
                    } else if (lastPage > position) {
                        NClickStats.getInstance().send("myw.ltfl");
                    }
                }

                // Updated on every selection, taps included, so the next swipe is compared with
                // the page actually shown.
                lastPage = position;

                // The page view name is the tab's enum name, for example "My webtoon>Favorites".
                GoogleAnalyticsTracker.getInstance().trackPageView("My webtoon>" + MyTab.values()[position].name());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        tabIndicator.setTextColor(getResources().getColor(R.color.mywebtoon_tab_text));
        tabIndicator.setAddStatesFromChildren(true);
        tabIndicator.setDuplicateParentStateEnabled(true);
        tabIndicator.setIndicatorColorResource(R.color.tabs_custom_indicatorColor);
        tabIndicator.setUnderlineHeight(0);
        tabIndicator.setDividerColor(0);
        tabIndicator.setTabBackground(0);
        tabIndicator.setShouldExpand(true);
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_font_size));

        contentPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(contentPager);
        // ViewPager does not report onPageSelected for its first page, so tab 0 is highlighted and
        // its page view tracked here by hand.
        tabIndicator.highlightTab(0);
        GoogleAnalyticsTracker.getInstance().trackPageView("My webtoon>" + MyTab.values()[0].name());

        if (getArguments() != null && getArguments().getString("select_tab") != null) {
            // Both sides are compared in upper case, so "favorites" and "FAVORITES" both pick
            // Favorites; an unknown name picks tab 0.
            contentPager.setCurrentItem(indexOfTab(getArguments().getString("select_tab").toUpperCase()));
        }

        // Runs after the indicator is bound to the pager, because it walks the tab views inside
        // the indicator's first child.
        setupTabClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment can outlive its view, so the references are dropped here and set again in
        // the next onViewCreated.
        contentPager = null;
        tabIndicator = null;
    }


    public void setupTabClickListeners() {
        // Expects the indicator's first child to be a container whose children are all TextViews,
        // one per tab in pager order.
        ViewGroup tabs = (ViewGroup) tabIndicator.getChildAt(0);

        int size = tabs.getChildCount();
        for (int i = 0; i < size; i++) {
            // Each listener keeps its own copy of the index, so a tap opens the tab it was made
            // for and not the loop's last value.
            final int index = i;
            TextView textView = (TextView) tabs.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                final int position;

                {
                    this.position = index;
                }

                @Override
                public void onClick(View view) {
                    contentPager.setCurrentItem(position);
                    // Downloads sends "myw.download"; the other tabs send their lowercase enum
                    // name, such as "myw.recents" or "myw.favorites".
                    NClickStats.getInstance()
                            .send("myw." + (MyTab.values()[position] == MyTab.Downloads ? "download" : MyTab.values()[position]
                                    .name().toLowerCase()));
                }
            });
        }
    }

    /**
     * Compares the upper-cased enum names with the given name, which the caller has already
     * upper-cased, and returns index 0 (Recents) when nothing matches.
     */
    private int indexOfTab(String tabName) {
        MyTab[] myTabs = MyTab.values();
        for (int i = 0; i < myTabs.length; i++) {
            if (TextUtils.equals(myTabs[i].name().toUpperCase(), tabName)) {
                return i;
            }
        }

        return 0;
    }
}
