/*
 * Volley listener that copies one page of challenge episodes into the activity's episodeItems,
 * keyed from startIndex, and refreshes the activity's adapter. A null result or a missing episode
 * list is ignored.
 */
package com.naver.linewebtoon.episode.list;

import com.android.volley.Response;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.episode.list.model.EpisodeListResult;

import java.util.List;

class ChallengeEpisodeListCallback implements Response.Listener<EpisodeListResult> {
    final ChallengeEpisodeListActivity activity;
    private final int startIndex;

    ChallengeEpisodeListCallback(ChallengeEpisodeListActivity activity, int startIndex) {
        this.activity = activity;

        this.startIndex = startIndex;
    }

    @Override
    public void onResponse(EpisodeListResult response) {
        if (response == null || response.getEpisodeList() == null) {
            return;
        }
        List<Episode> list = response.getEpisodeList().getEpisodes();
        // An empty page leaves the data unchanged and skips the adapter refresh.
        if (!list.isEmpty()) {
            int N = list.size();
            for (int i = 0; i < N; i++) {
                Episode episode = list.get(i);
                // Keys continue from startIndex: startIndex 20 with 10 episodes fills keys 20 to
                // 29.
                activity.episodeItems.put(startIndex + i, episode);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
