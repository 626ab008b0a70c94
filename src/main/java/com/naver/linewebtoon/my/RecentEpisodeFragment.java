/*
 * Lists recently read episodes, with multi-select delete from EditableListFragment. Each onResume
 * starts a RecentEpisodeLoadTask, which hands its result to updateList. The first load creates the
 * adapter; later loads swap the data and notify. Either way, the options menu is rebuilt. A tap
 * opens the episode viewer when no action mode is open; otherwise it updates the selected count in
 * the title. Deletion queues a DeleteRecentEpisodesTask.
 */
package com.naver.linewebtoon.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.TitleType;
import com.naver.linewebtoon.episode.item.ChallengeEpisodeViewerActivity;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.util.List;

public class RecentEpisodeFragment extends EditableListFragment<RecentEpisode, RecentEpisodeAdapter> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the "myr" tracking prefix for this list.
        setTrackingPrefix("myr");

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                // The listener can fire while the fragment is detached, so nothing happens unless
                // it is added.
                if (isAdded()) {
                    if (getActionMode() == null) {
                        RecentEpisode recentEpisode = (RecentEpisode) getListAdapter().getItem(position);
                        openEpisode(recentEpisode);

                        // The position is sent 1-based, with "titleNo_episodeNo". For example, the
                        // first row of title 12, episode 3 sends "1" and "12_3".
                        NClickStats.getInstance().sendWithParams("myr.list",
                                String.valueOf(position + 1), recentEpisode.getTitleNo() + "_" +
                                        recentEpisode.getEpisodeNo());
                    } else {
                        // In an action mode a tap changes the selection, so only the count shown
                        // in the title is refreshed.
                        updateTitle(getListView().getCheckedItemCount());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads on every resume, so reads made in the viewer appear on return.
        new RecentEpisodeLoadTask(this).executeOnExecutor(ThreadPools.defaultExecutor());
    }

    void updateList(List<RecentEpisode> items) {
        // The load can finish after the fragment is detached, when getActivity would be null, so
        // late results are dropped.
        if (isAdded()) {
            if (getListAdapter() == null) {
                setListAdapter(new RecentEpisodeAdapter(this, getActivity(), items));
            } else {
                RecentEpisodeAdapter adapter = (RecentEpisodeAdapter) getListAdapter();
                adapter.setEpisodes(items);
                adapter.notifyDataSetChanged();
            }

            // The menu is rebuilt because what it offers can depend on the list contents.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected void deleteItems(List<RecentEpisode> deleteItems) {
        if (deleteItems != null) {
            new DeleteRecentEpisodesTask(this).executeOnExecutor(ThreadPools.defaultExecutor(), deleteItems);
            // The count resets as soon as the delete is queued, not when the task finishes.
            updateTitle(0);
        }
    }

    void openEpisode(RecentEpisode recentEpisode) {
        Intent intent;
        // Only a title type named exactly CHALLENGE opens the challenge viewer; any other type
        // opens the regular viewer.
        if (TextUtils.equals(recentEpisode.getTitleType(), TitleType.CHALLENGE.name())) {
            intent = ChallengeEpisodeViewerActivity.createIntent(getActivity(),
                    recentEpisode.getTitleNo(), recentEpisode.getEpisodeNo());
        } else {
            intent = EpisodeViewerActivity.createIntent(getActivity(),
                    recentEpisode.getTitleNo(), recentEpisode.getEpisodeNo());
        }

        // CLEAR_TOP brings an existing viewer in the task back to front and closes the activities
        // above it, instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.empty_recents);
    }

}
