/*
 * Favorite title model read from JSON. It adds the title type, taken from the webtoonType field,
 * and a one-day rule for the updated flag; the nested wrapper classes mirror the shape of the list
 * response.
 */
package com.naver.linewebtoon.my.model;

import android.text.format.DateUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.naver.linewebtoon.title.model.Title;

import java.util.List;

public class FavoriteTitle extends Title {

    @JsonProperty("webtoonType")
    private String titleType;

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    @Override
    public boolean isUpdated() {
        // True only when a last-episode time exists and is under 24 hours old: registered 23 hours
        // ago gives true, 25 hours ago gives false.
        return getLastEpisodeRegisterYmdt() != null
                && System.currentTimeMillis() - getLastEpisodeRegisterYmdt().getTime() < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Answer of the favorites list call: {"titleList":{"titles":[..]}}.
     */
    public static class ResultWrapper {
        private TitleList titleList;

        public TitleList getTitleList() {
            return titleList;
        }

        public void setTitleList(TitleList titleList) {
            this.titleList = titleList;
        }
    }

    /**
     * Inner level of the list response, holding the parsed favorite titles.
     */
    public static class TitleList {
        private List<FavoriteTitle> titles;

        public List<FavoriteTitle> getTitles() {
            return titles;
        }

        public void setTitles(List<FavoriteTitle> titles) {
            this.titles = titles;
        }
    }
}
