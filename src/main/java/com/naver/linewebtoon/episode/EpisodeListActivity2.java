package com.naver.linewebtoon.episode;

import com.naver.linewebtoon.episode.list.StarScoreCallback;

/**
 * Callbacks for episode selection and for load completion, each with a StarScoreCallback.
 */
public interface EpisodeListActivity2 {

    void onEpisodeSelected(int position, StarScoreCallback callback);

    void onEpisodesLoaded(StarScoreCallback callback);
}
