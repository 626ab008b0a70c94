/*
 * Serves both as the JSON image entry of an episode and as an ORMLite row for a downloaded one.
 * JSON fills url, size and sort order. The id, downloadPath and downloadEpisode fields are kept
 * out of JSON and set only on the database side.
 */
package com.naver.linewebtoon.episode.item.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.naver.linewebtoon.download.model.DownloadEpisode;

/**
 * One image of an episode. JSON: {url, width, height, sortOrder}; width and height must be above
 * 0. Rows are kept only for downloaded episodes, with the file in downloadPath ("file:" + path).
 */
@DatabaseTable
public class ImageInfo {

    /**
     * The database assigns this on insert, so a new object has id 0 until it is stored.
     */
    @DatabaseField(generatedId = true)
    @JsonIgnore
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private int width;

    @DatabaseField
    private int height;

    @DatabaseField(columnName = "sortOrder")
    private int sortOrder;

    @DatabaseField
    @JsonIgnore
    private String downloadPath;

    /**
     * ORMLite stores only the episode's id in the episodeId column. The index speeds up fetching
     * all the images of one episode.
     */
    @DatabaseField(foreign = true, columnName = "episodeId", index = true)
    @JsonIgnore
    private DownloadEpisode downloadEpisode;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadEpisode(DownloadEpisode downloadEpisode) {
        this.downloadEpisode = downloadEpisode;
    }
}
