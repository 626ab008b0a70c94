/*
 * Two-level bean that mirrors the nesting of the top ranking reply; each entry of the list is a
 * RankTitle.
 */
package com.naver.linewebtoon.title.rank.model;

import java.util.List;

/**
 * Answer of the top ranking call: {"topRanking":{"rankList":[{"place":1,"webtoon":{..}}]}}.
 */
public class RankResult {
    private TopRanking topRanking;

    public TopRanking getTopRanking() {
        return topRanking;
    }

    public void setTopRanking(TopRanking topRanking) {
        this.topRanking = topRanking;
    }

    public static class TopRanking {
        private List<RankTitle> rankList;

        /**
         * Null when the reply has no rankList key.
         */
        public List<RankTitle> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankTitle> rankList) {
            this.rankList = rankList;
        }
    }
}
