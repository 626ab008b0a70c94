/*
 * Fragment showing the top-rated titles in a grid, read from the local rank table in ascending
 * place order. The adapter is created in onCreate and attached in onViewCreated, and every resume
 * or successful title update re-queries the table and replaces the adapter's data. An empty result
 * or a failed update opens a no-connection dialog whose positive button goes back to the host
 * activity. Shortly after the activity is created, a delayed task makes sure the action bar is
 * visible.
 */
package com.naver.linewebtoon.title.rank;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.Refreshable;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.title.TitleBaseFragment;
import com.naver.linewebtoon.title.model.Title;
import com.naver.linewebtoon.title.rank.model.RankTitle;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

import java.util.List;

/**
 * Top rated fragment
 *
 */
public class TopRatedFragment extends TitleBaseFragment implements DialogActionListener {

    private GridView gridView;
    private Handler handler;
    RankTitleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // new Handler() binds to the looper of the calling thread, which for onCreate is the main
        // thread, so posted tasks run on the UI thread.
        handler = new Handler();
        // Created before the view exists so that onViewCreated and the item click listener can
        // both use it.
        adapter = new RankTitleAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_top_rated, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) getView().findViewById(R.id.top_grid_view);
        gridView.setAdapter(adapter);
        // The listener reads adapter through the fragment, so it always sees the current data.
        gridView.setOnItemClickListener(new TopRatedItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 액션바가 감춰져 있으면 잠시 후 다시 보여준다.
        handler.postDelayed(new ActionBarShowRunnable(this), 400);
    }

    @Override
    protected MenuTab getCategory() {
        return MenuTab.TOP_RATED;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that rank changes made while the fragment was paused appear.
        refreshRankTitles();
        GoogleAnalyticsTracker.getInstance().trackPageView("Top rated");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gridView = null;
    }

    /**
     * Returns null when the query throws, after logging the exception, and callers treat that the
     * same as an empty list.
     */
    private List<RankTitle> queryRankTitles() {
        List<RankTitle> rankTitles = null;
        try {
            rankTitles = getHelper().getRankTitleDao().queryBuilder()
                    .orderBy(Title.RANK_PLACE_FIELD_NAME, true).query();
        } catch (Exception e) {
            Logger.warn(e);
        }
        return rankTitles;
    }

    @Override
    protected void onTitleUpdated() {
        refreshRankTitles();
    }

    @Override
    protected void onTitleUpdateFailed() {
        showNoConnectionDialog();
    }

    private void refreshRankTitles() {
        List<RankTitle> rankTitles = queryRankTitles();
        // The dialog is shown and setData still runs, so the grid is cleared rather than keeping
        // stale rows.
        if (rankTitles == null || rankTitles.isEmpty()) {
            showNoConnectionDialog();
        }
        adapter.setData(rankTitles, getGenreMap());
    }

    @Override
    public void onPositiveClick() {
        ((Refreshable) getActivity()).isRefreshable();
    }

    @Override
    public void onNegativeClick() {
    }

    void showNoConnectionDialog() {
        // Guarded by isAdded because this can be reached from update callbacks after the fragment
        // has left its activity, when getFragmentManager and getActivity are no longer usable.
        if (isAdded()) {
            SimpleDialogFragment newFragment = SimpleDialogFragment.newInstance(getActivity(), 0, R.string.dialog_no_connection_msg);
            newFragment.setPositiveButtonText(R.string.retry);
            newFragment.setNegativeButtonText(R.string.cancel);
            newFragment.show(getFragmentManager(), "SimpleDialogFragment");
            // The listener is set after show; the dialog's buttons can only be pressed later, once
            // the dialog is on screen.
            newFragment.setDialogActionListener(this);
        }
    }

}
