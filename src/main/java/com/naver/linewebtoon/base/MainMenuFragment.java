/*
 * Builds the sliding main menu: a search entry, a list of menu tabs and three recent-episode
 * slots. onCreateView inflates the layout, and onActivityCreated wires the MenuAdapter, the click
 * handlers and the recent-episode container. Every onResume starts RecentEpisodeTask and a
 * notice-count request. Their callbacks either fill the slots through showRecentEpisodes or update
 * state that the adapter reads (selectedMenu, hasNewNotice). Clicks are passed to the host, which
 * must be a MainActivity, and reported to NClickStats.
 */
package com.naver.linewebtoon.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.episode.item.ChallengeEpisodeViewerActivity;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.search.SearchActivity;
import com.naver.linewebtoon.title.MainActivity;

import java.util.List;

import jp.quatenex.common.android.notice.NoticeClient;
import jp.quatenex.common.android.notice.NoticeResultListener;
import jp.quatenex.common.android.notice.board.model.NewCount;
import jp.quatenex.common.android.notice.result.NoticeResult;

/**
 * 메인 슬라이딩 메뉴로 사용되는 Fragment
 * 검색, 메뉴 목록, 최근 본 에피소드가 표시됨
 */
public class MainMenuFragment extends Fragment {
    private ListView menuListView;
    private TextView searchTextView;
    private View rootView;

    /**
     * Created in onActivityCreated, so it is null between onCreateView and that call;
     * setSelectedMenu checks for this, refreshMenu does not.
     */
    MenuAdapter menuAdapter;

    // 최근 본 에피소드
    private LinearLayout recentEpisodeLayout;

    /**
     * Read by MenuAdapter.getView to mark the current row as selected; set through
     * setSelectedMenu.
     */
    MenuTab selectedMenu;
    /**
     * Controls the new badge on the SETTING row; only a successful notice-count reply changes it,
     * so a failed request leaves the last value.
     */
    boolean hasNewNotice = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_menu, container, false);
        menuListView = (ListView) rootView.findViewById(R.id.menu_list_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        menuAdapter = new MenuAdapter(this);

        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // The position indexes the adapter's filtered list, not MenuTab order: when
                // CHALLENGE_LEAGUE is dropped, every later tab shifts up by one.
                MenuTab tab = menuAdapter.menuItems.get(position);
                ((MainActivity) getActivity()).scheduleMenuSwitch(tab);

                NClickStats.getInstance().send(tab.getTrackingCode());
            }
        });

        menuListView.dispatchSetSelected(false);

        setupSearch();
        recentEpisodeLayout = (LinearLayout) rootView.findViewById(R.id.recently_episode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so the slots reflect episodes viewed since the menu was last shown;
        // the result reaches showRecentEpisodes through the task's onPostExecute.
        new RecentEpisodeTask(this).executeOnExecutor(
                ThreadPools.defaultExecutor(),
                3L);

        NoticeClient.requestNewCount("notice", new NoticeResultListener<NewCount>() {

            @Override
            public void onResult(boolean success,
                          NoticeResult<NewCount> result) {
                if (success) {
                    // Any count other than zero turns the badge on; notifying the adapter redraws
                    // the rows so the SETTING badge appears or disappears.
                    hasNewNotice = result.getData().getCount() != 0;
                    menuAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupSearch() {
        searchTextView = (TextView) rootView.findViewById(R.id.search_text_view);
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        SearchActivity.class));

                NClickStats.getInstance().send("mnb.search");
            }
        });
    }

    public void setSelectedMenu(MenuTab menu) {
        selectedMenu = menu;
        // May be called before onActivityCreated has created the adapter; the value is kept and
        // used when the rows are first drawn.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 최근 본 에피소드 목록을 Fragment에 표시한다
     */
    void showRecentEpisodes(final List<RecentEpisode> episodeList) {
        // The task can finish after the fragment is detached, and view updates are then skipped.
        if (!isAdded()) {
            return;
        }
        // Always walks three children of recentEpisodeLayout, so the layout must hold at least
        // three; a null list counts as empty. With two episodes, slots 0 and 1 are filled and slot
        // 2 is cleared.
        for (int i = 0; i < 3; i++) {
            final int slot = i;
            final int episodeCount = episodeList == null ? 0 : episodeList.size();
            View child = recentEpisodeLayout.getChildAt(i);
            if (i < episodeCount) {
                child.findViewById(R.id.recent_episode_thumb)
                        .setVisibility(View.VISIBLE);
                child.findViewById(R.id.empty_thumb).setVisibility(View.GONE);

                // The thumbnail URL is the configured image-server prefix joined directly to the
                // episode's thumbnail path.
                final RecentEpisode episode = episodeList.get(i);
                ((NetworkImageView) child.findViewById(R.id.recent_episode_thumb))
                        .setImageUrl(AppPreferences.getInstance().getImageServer() + episode.getTitleThumbnail(),
                                ImageCacheManager.getInstance().getVolleyImageLoader());
                ((TextView) child.findViewById(R.id.recent_title))
                        .setText(episode.getTitleName());
                ((TextView) child.findViewById(R.id.recent_episode_title))
                        .setText(episode.getEpisodeTitle());
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRecentEpisode(episode);

                        // The slot index is reported one-based, so the third slot sends "3",
                        // together with a titleNo_episodeNo label.
                        NClickStats.getInstance().sendWithParams(
                                "mnb.rlist",
                                String.valueOf(slot + 1),
                                episode.getTitleNo() + "_" + episode.getEpisodeNo());
                    }
                });
            } else {
                child.findViewById(R.id.recent_episode_thumb).setVisibility(View.GONE);
                child.findViewById(R.id.empty_thumb).setVisibility(View.VISIBLE);
                ((TextView) child.findViewById(R.id.recent_title)).setText(null);
                ((TextView) child.findViewById(R.id.recent_episode_title)).setText(null);
                // Removing the listener keeps an emptied slot from still opening the episode it
                // showed before.
                child.setOnClickListener(null);
            }
        }
    }

    private void openRecentEpisode(RecentEpisode episode) {
        if (isAdded()) {
            // CHALLENGE titles open in ChallengeEpisodeViewerActivity, and all others, including a
            // null type, open in EpisodeViewerActivity; TextUtils.equals tolerates null.
            Intent intent = TextUtils.equals(episode.getTitleType(),
                    TitleType.CHALLENGE.name()) ? ChallengeEpisodeViewerActivity
                    .createIntent(getActivity(),
                            episode.getTitleNo(),
                            episode.getEpisodeNo())
                    : EpisodeViewerActivity.createIntent(getActivity(),
                    episode.getTitleNo(),
                    episode.getEpisodeNo());
            startActivity(intent);
            ((MainActivity) getActivity()).closeMenu();
        }
    }

    /**
     * 메뉴 항목을 다시 구성하고 목록을 갱신한다
     */
    public void refreshMenu() {
        // The list is rebuilt first so the notify draws the current filtered set.
        // onActivityCreated must already have run, because the adapter is not null-checked here.
        menuAdapter.reloadMenuItems();
        menuAdapter.notifyDataSetChanged();
    }

}
