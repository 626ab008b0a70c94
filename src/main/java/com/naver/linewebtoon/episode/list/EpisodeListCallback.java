/*
 * Volley listener that stores one page of episodes in the activity's episodes, keyed from
 * startIndex, and refreshes the list adapter.
 */
package com.naver.linewebtoon.episode.list;

import com.android.volley.Response;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.episode.list.model.EpisodeListResult;

import java.util.List;

class EpisodeListCallback implements Response.Listener<EpisodeListResult> {
    final EpisodeListActivity activity;
    private final int startIndex;

    EpisodeListCallback(EpisodeListActivity activity, int startIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
    }

    @Override
    public void onResponse(EpisodeListResult response) {
        // The latch is counted down before any check, so a null or empty response still releases
        // whatever waits on it.
        activity.loadLatch.countDown();
        if (response == null || response.getEpisodeList() == null) {
            return;
        }

        List<Episode> list = response.getEpisodeList().getEpisodes();
        if (!list.isEmpty()) {
            int N = list.size();
            for (int i = 0; i < N; i++) {
                Episode episode = list.get(i);
                // startIndex 0 with 30 episodes fills keys 0 to 29.
                activity.episodes.put(startIndex + i, episode);
            }

            activity.getListAdapter().notifyDataSetChanged();
        }
    }
}
