/*
 * Holds one page of a title's episodes as parsed from the reply, with the list nested one level
 * down inside EpisodeList.
 */
package com.naver.linewebtoon.episode.list.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of a title's episodes. JSON: {episodeList: {episode: [Episode]}}.
 */
public class EpisodeListResult {

    private EpisodeList episodeList;

    public EpisodeList getEpisodeList() {
        return episodeList;
    }

    public static class EpisodeList {
        @JsonProperty("episode")
        private List<Episode> episodes;

        public List<Episode> getEpisodes() {
            return episodes;
        }
    }
}
