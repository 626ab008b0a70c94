/*
 * Holds one parsed episode for the viewer. The fields are filled from the reply and read through
 * getters. Only the like count and like state have setters, so they are the only values code can
 * change after parsing. ResultWrapper is the outer object the reply is parsed into.
 */
package com.naver.linewebtoon.episode.item.model;

import java.util.List;

/**
 * One episode as the viewer shows it. JSON, under "episodeInfo": {episodeTitle, linkUrl,
 * episodeSeq, likeItCount, likeIt, nextEpisodeNo, previousEpisodeNo (0 when there is none),
 * imageInfo: [ImageInfo], bgmDownloadUrl (null without music), bgmPlayImageUrl, bgmPlaySortOrder}.
 */
public class EpisodeViewInfo {

    private String episodeTitle;
    private String linkUrl;
    private int episodeSeq;
    private int likeItCount;
    private boolean likeIt;
    private int nextEpisodeNo;
    private int previousEpisodeNo;
    private List<ImageInfo> imageInfo;
    private String bgmDownloadUrl;
    private String bgmPlayImageUrl;
    private int bgmPlaySortOrder;

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getEpisodeSeq() {
        return episodeSeq;
    }

    public int getLikeItCount() {
        return likeItCount;
    }

    /**
     * Lets the like count be changed in place, together with setLikeIt, without parsing the
     * episode again.
     */
    public void setLikeItCount(int likeItCount) {
        this.likeItCount = likeItCount;
    }

    public boolean isLikeIt() {
        return likeIt;
    }

    public void setLikeIt(boolean likeIt) {
        this.likeIt = likeIt;
    }

    public int getNextEpisodeNo() {
        return nextEpisodeNo;
    }

    public int getPreviousEpisodeNo() {
        return previousEpisodeNo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public String getBgmDownloadUrl() {
        return bgmDownloadUrl;
    }

    public String getBgmPlayImageUrl() {
        return bgmPlayImageUrl;
    }

    public int getBgmPlaySortOrder() {
        return bgmPlaySortOrder;
    }

    /**
     * Matches the outer JSON object. The episodeInfo field is never set by code here, so
     * getEpisodeInfo returns null when the reply lacks that key.
     */
    public static class ResultWrapper {
        private EpisodeViewInfo episodeInfo;

        public EpisodeViewInfo getEpisodeInfo() {
            return episodeInfo;
        }
    }
}
