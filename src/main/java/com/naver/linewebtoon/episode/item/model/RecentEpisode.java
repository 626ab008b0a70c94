/*
 * Stores, one row per title, what the reader last read along with enough title data (name,
 * thumbnail, authors, type) to list it without loading the title again. Every field is a plain
 * column, set through setters before a save and read back through getters when the list is shown.
 */
package com.naver.linewebtoon.episode.item.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The last episode read of each title: one row per title, replaced on each read. Queries name
 * the columns readDate and titleType.
 */
@DatabaseTable
public class RecentEpisode {
    /**
     * titleNo is the primary key, so an update or create-or-update for another episode of the same
     * title overwrites the earlier row instead of adding one.
     */
    @DatabaseField(id = true)
    private int titleNo;
    @DatabaseField
    private int episodeNo;
    @DatabaseField
    private int episodeSeq;
    @DatabaseField
    private String episodeTitle;
    @DatabaseField
    private String titleName;
    @DatabaseField
    private String titleThumbnail;
    @DatabaseField
    private String pictureAuthorName;
    @DatabaseField
    private String writingAuthorName;
    /**
     * ORMLite names each column after its field, so renaming readDate or titleType breaks the
     * queries that name those columns.
     */
    @DatabaseField
    private Date readDate;
    /**
     * Kept as a plain string rather than an enum, so it holds whatever name the caller stores.
     */
    @DatabaseField
    private String titleType;

    public int getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(int titleNo) {
        this.titleNo = titleNo;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public int getEpisodeSeq() {
        return episodeSeq;
    }

    public void setEpisodeSeq(int episodeSeq) {
        this.episodeSeq = episodeSeq;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleThumbnail() {
        return titleThumbnail;
    }

    public void setTitleThumbnail(String titleThumbnail) {
        this.titleThumbnail = titleThumbnail;
    }

    public String getPictureAuthorName() {
        return pictureAuthorName;
    }

    public void setPictureAuthorName(String pictureAuthorName) {
        this.pictureAuthorName = pictureAuthorName;
    }

    public String getWritingAuthorName() {
        return writingAuthorName;
    }

    public void setWritingAuthorName(String writingAuthorName) {
        this.writingAuthorName = writingAuthorName;
    }

    public Date getReadDate() {
        return readDate;
    }

    public void setReadDate(Date readDate) {
        this.readDate = readDate;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }
}
