/*
 * Holds a title's frequently changing figures, its mana and star score average, keyed by titleNo.
 * Two nested classes wrap these values for JSON: TitleListRealTime holds the list under "titles",
 * and TitleRealTimeResult holds that list object under "titleListRealtime".
 */
package com.naver.linewebtoon.title.model;

import java.util.List;

public class TitleRealtime {
    private int mana;
    private int titleNo;
    private float starScoreAverage;

    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public int getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(int titleNo) {
        this.titleNo = titleNo;
    }

    public float getStarScoreAverage() {
        return starScoreAverage;
    }

    public void setStarScoreAverage(float starScoreAverage) {
        this.starScoreAverage = starScoreAverage;
    }

    /**
     * Carries a list of realtime entries under the property titles.
     */
    public static class TitleListRealTime {
        private List<TitleRealtime> titles;

        public List<TitleRealtime> getTitles() {
            return titles;
        }

        public void setTitles(List<TitleRealtime> titles) {
            this.titles = titles;
        }
    }

    /**
     * Outer envelope whose titleListRealtime property holds the list object; the field is
     * package-private and is reached through the getter and setter.
     */
    public static class TitleRealTimeResult {
        TitleListRealTime titleListRealtime;

        public TitleListRealTime getTitleListRealtime() {
            return titleListRealtime;
        }

        public void setTitleListRealtime(TitleListRealTime titleListRealtime) {
            this.titleListRealtime = titleListRealtime;
        }
    }
}
