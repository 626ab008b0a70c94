/*
 * Two-level bean that mirrors the nesting of the title list reply, filled through its setters.
 */
package com.naver.linewebtoon.title.model;

import java.util.List;

/**
 * Answer of the title list call: {"titleList":{"titles":[..]}}.
 */
public class TitleResult {
    private TitleList titleList;

    public TitleList getTitleList() {
        return titleList;
    }

    public void setTitleList(TitleList titleList) {
        this.titleList = titleList;
    }

    public static class TitleList {
        private List<Title> titles;

        /**
         * Null when the reply has no titles key.
         */
        public List<Title> getTitles() {
            return titles;
        }

        public void setTitles(List<Title> titles) {
            this.titles = titles;
        }
    }
}
