/*
 * Search screen. Each edit of the query field starts two searches: a title lookup run by
 * SearchTitleTask with a LIKE pattern, and a challenge search request sent to the server. Their
 * results land in webtoonResults, challengeResults and totalCount, and the empty view is driven
 * from those fields. An empty field hides the results and resets that state. A new query cancels
 * the earlier task and any pending challenge request, and further challenge pages are requested
 * through onLoadMore. The activity also serves SearchPageListener for switching pages and hiding
 * the keyboard on scroll.
 */
package com.naver.linewebtoon.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.util.StringUtils;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.common.widget.DrawableTouchListener;
import com.naver.linewebtoon.common.widget.PagerTabIndicator;
import com.naver.linewebtoon.search.model.ChallengeSearchResult;
import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;
import com.naver.linewebtoon.title.model.Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends OrmBaseActivity<OrmLiteOpenHelper> implements OnLoadMoreListener, SearchPageListener {

    private ViewPager resultPager;

    private View emptyContainer;

    private PagerTabIndicator tabIndicator;

    // webtoon
    List<Title> webtoonResults = new ArrayList<Title>();

    // challenge
    List<ChallengeTitle> challengeResults = new ArrayList<ChallengeTitle>();

    /**
     * Total challenge hits reported by the server, not the number loaded; updateEmptyView adds it
     * to the webtoon list size.
     */
    int totalCount;

    View resultContainer;

    EditText searchEdit;

    SearchTitleTask searchTask;

    SearchPagerAdapter adapter;

    boolean showTabs;

    String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tabs are made visible only when the content language reports itself available; otherwise
        // the indicator keeps its layout visibility.
        showTabs = AppPreferences.getInstance().getContentLanguage().isAvailable();

        setContentView(R.layout.search);

        resultContainer = findViewById(R.id.result_container);
        emptyContainer = findViewById(R.id.empty_container);
        emptyContainer.setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        resultPager = (ViewPager) findViewById(R.id.search_result_pager);
        // Keeps up to two pages on each side of the current one alive, so switching pages does not
        // rebuild their fragments.
        resultPager.setOffscreenPageLimit(2);

        adapter = new SearchPagerAdapter(this, getSupportFragmentManager(), getResources().getStringArray(R.array.search_tab_names));
        resultPager.setAdapter(adapter);

        setupTabIndicator();

        final DrawableTouchListener clearListener = new DrawableTouchListener(searchEdit) {
            @Override
            public boolean onDrawableTouched(MotionEvent event) {
                // Clearing the text runs onTextChanged with an empty query, which hides the
                // results and resets the lists.
                searchEdit.setText("");
                adapter.notifyDataSetChanged();
                NClickStats.getInstance().send("sti.del");
                return false;
            }
        };
        searchEdit.setOnTouchListener(clearListener);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                query = searchEdit.getText().toString();
                // Empty query: remove the clear icon, hide the results and drop all previous hits
                // and the total.
                if (StringUtils.isEmpty(query)) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    clearListener.setDrawable(null);
                    resultContainer.setVisibility(View.GONE);
                    webtoonResults = new ArrayList<Title>();
                    challengeResults = new ArrayList<ChallengeTitle>();
                    totalCount = 0;
                } else {
                    resultContainer.setVisibility(View.VISIBLE);
                    // The escaped query is stored and also sent to the challenge search and to
                    // later page loads.
                    query = escapeLike(query);
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_cancel_bt, 0);
                    clearListener.setDrawable(getResources().getDrawable(R.drawable.text_cancel_bt));
                    // Only the newest task is kept; the earlier one is cancelled before a new one
                    // starts.
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchTitleTask(SearchActivity.this);
                    // Wrapping the query in % makes a contains match: typing ab gives the pattern
                    // %ab%.
                    searchTask.executeOnExecutor(ThreadPools.defaultExecutor(), "%" + query + "%");
                    // Challenge results restart from page 1 and the list is replaced, so the new
                    // pages are not appended to the previous query's hits.
                    searchChallenge(query, 1);
                    challengeResults = new ArrayList<ChallengeTitle>();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                NClickStats.getInstance().send("sti.cancel");
            }
        });
    }

    private void setupTabIndicator() {
        tabIndicator = (PagerTabIndicator) findViewById(R.id.search_tab_indicator);
        if (showTabs) {
            tabIndicator.setVisibility(View.VISIBLE);
        }
        tabIndicator.setTextSize(getResources().getDimensionPixelSize(R.dimen.search_tab_font_size));
        tabIndicator.setTextColor(Color.parseColor("#848484"));
        tabIndicator.setViewPager(resultPager);
        tabIndicator.setTabsEnabled(false);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void searchChallenge(String keyword, int size) {
        // Cancels earlier challenge searches sharing this tag before the new one is queued.
        RequestManager.getInstance().cancelAll("challenge_search");
        ChallengeSearchRequest request = new ChallengeSearchRequest(keyword, size, new Response.Listener<ChallengeSearchResult.ResultWrapper>() {
            @Override
            public void onResponse(ChallengeSearchResult.ResultWrapper response) {
                applyChallengeResult(response.getChallengeSearch());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setTag("challenge_search");
        RequestManager.getInstance().add(request);
    }

    /**
     * Appends a loaded page to the existing hits and takes the server total; a null result changes
     * nothing except the empty view.
     */
    private void applyChallengeResult(ChallengeSearchResult challengeSearch) {
        if (challengeSearch != null) {
            challengeResults.addAll(challengeSearch.getTitleList());
            totalCount = challengeSearch.getTotal();
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * Null or empty input becomes an empty list, so updateEmptyView does not see null.
     */
    void applyWebtoonResult(List<Title> titles) {
        webtoonResults = titles;
        if (webtoonResults == null || webtoonResults.isEmpty()) {
            webtoonResults = Collections.emptyList();
        }
        updateEmptyView();
        adapter.notifyDataSetChanged();
    }

    private void updateEmptyView() {
        // Example: no webtoon hits and a challenge total of 5 gives 5, so the empty view is
        // hidden.
        int size = webtoonResults.size() + totalCount;
        if (size > 0) {
            emptyContainer.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Backslash-escapes the LIKE wildcards: 50%_off becomes 50\%\_off.
     */
    private String escapeLike(String oldString) {
        return oldString.replaceAll("\\%", "\\\\%")
                .replaceAll("\\_", "\\\\_");
    }

    @Override
    public void onLoadMore(int pageNextTo) {
        // pageNextTo fills the same argument slot that a new query fills with 1.
        searchChallenge(query, pageNextTo);
    }

    @Override
    public void showPage(int page) {
        resultPager.setCurrentItem(page);
    }

    @Override
    public void onListScrolled() {
        // Scrolling the result list hides the soft keyboard of the search field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Linear scan comparing title numbers; it returns true at the first match.
     */
    boolean containsTitle(List<Title> titles, int titleNo) {
        for (Title title : titles) {
            if (title.getTitleNo() == titleNo) {
                return true;
            }
        }
        return false;
    }

}
