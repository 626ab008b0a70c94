/*
 * Carries one page of matching challenge titles together with the full match count, so total can
 * be larger than the size of titleList. ResultWrapper is the outer object the reply is parsed
 * into.
 */
package com.naver.linewebtoon.search.model;

import com.naver.linewebtoon.title.challenge.model.ChallengeTitle;

import java.util.List;

/**
 * One page of challenge titles that match a search keyword, and how many match in all. Answer of
 * the challenge search call: {"challengeSearch":{"total":n,"titleList":[..]}}.
 */
public class ChallengeSearchResult {

    private int total;
    private List<ChallengeTitle> titleList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ChallengeTitle> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<ChallengeTitle> titleList) {
        this.titleList = titleList;
    }

    /**
     * Outer object of the reply. getChallengeSearch stays null when the key is missing.
     */
    public static class ResultWrapper {
        private ChallengeSearchResult challengeSearch;

        public ChallengeSearchResult getChallengeSearch() {
            return challengeSearch;
        }

        public void setChallengeSearch(ChallengeSearchResult challengeSearch) {
            this.challengeSearch = challengeSearch;
        }
    }
}
