/*
 * Describes a related title, read-only after parsing, plus the two wrapper classes the
 * related-titles reply is parsed through to reach the list. Each wrapper's field stays null when
 * its key is missing.
 */
package com.naver.linewebtoon.episode.list.model;

import java.util.List;

/**
 * A title shown as related to another. JSON: {titleNo, title, pictureAuthorName, thumbnail}; the
 * list comes as {related: {relatedTitleList: [RelatedTitle]}}.
 */
public class RelatedTitle {

    private int titleNo;
    private String title;
    private String pictureAuthorName;
    private String thumbnail;

    public int getTitleNo() {
        return titleNo;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureAuthorName() {
        return pictureAuthorName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Top-level object of the reply. RelatedTitlesRequest parses into this class.
     */
    public static class ResultWrapper {
        private Related related;

        public Related getRelated() {
            return related;
        }
    }

    public static class Related {
        private List<RelatedTitle> relatedTitleList;

        public List<RelatedTitle> getRelatedTitleList() {
            return relatedTitleList;
        }
    }
}
