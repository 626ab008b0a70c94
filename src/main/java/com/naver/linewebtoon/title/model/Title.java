/*
 * OrmLite-persisted title record that adds language, authors, genres, schedule, rank place, theme,
 * viewer and modification time to the columns inherited from TitleBase. The column-name constants
 * let query code refer to columns without hard-coded strings; TopRatedFragment orders rank rows by
 * RANK_PLACE_FIELD_NAME. String arrays are stored as serialized values instead of separate tables.
 * TitleInfoWrapper wraps a single Title, and its success check depends only on whether that title
 * was set.
 */
package com.naver.linewebtoon.title.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Title extends TitleBase {

    public static final String ACTION_TITLE_UPDATED = "titleUpdated";
    public static final String RESULT_TITLE_UPDATE = "result";

    /**
     * Column names used in OrmLite queries; each must match the columnName or field name of the
     * annotated field it refers to, or queries built from it will not find the column.
     */
    public static final String FIELD_NAME_LASTMODIFIED = "lastModified";
    public static final String PICTURE_AUTHOR_NAME_FIELD_NAME = "pictureAuthorName";
    public static final String RANK_PLACE_FIELD_NAME = "place";
    public static final String STAR_SCORE_AVERAGE_FIELD_NAME = "starScoreAverage";
    public static final String TITLE_NAME_FIELD_NAME = "titleName";
    /**
     * STAR_SCORE_AVERAGE_FIELD_NAME and LAST_EP_REGISTER_FIELD_NAME repeat the values of
     * TitleBase's constants with the same names, so both resolve to the same columns.
     */
    public static final String WRITING_AUTHOR_NAME_FIELD_NAME = "writingAuthorName";
    public static final String LAST_EP_REGISTER_FIELD_NAME = "lastEpisodeRegisterYmdt";

    @DatabaseField
    private String language;
    @DatabaseField
    private String pictureAuthorName;
    @DatabaseField
    private String restTerminationStatus;
    /**
     * DataType.SERIALIZABLE stores the whole array as one serialized column value, so individual
     * sub-genres cannot be filtered in SQL; weekday below is stored the same way.
     */
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private String[] subGenre;
    @DatabaseField
    private int episodeCount;
    @DatabaseField(dataType=DataType.SERIALIZABLE)
    private String[] weekday;
    @DatabaseField
    private String background;
    /**
     * Column name comes from RANK_PLACE_FIELD_NAME, which TopRatedFragment uses to sort rank
     * titles in ascending order.
     */
    @DatabaseField(canBeNull = true, columnName = Title.RANK_PLACE_FIELD_NAME)
    private int place;
    @DatabaseField
    private String theme;
    /**
     * Stored under FIELD_NAME_LASTMODIFIED so that queries can refer to it through that constant.
     */
    @DatabaseField(columnName = Title.FIELD_NAME_LASTMODIFIED)
    private Date lastModified;

    @DatabaseField
    private String viewer;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPictureAuthorName() {
        return pictureAuthorName;
    }

    public void setPictureAuthorName(String pictureAuthorName) {
        this.pictureAuthorName = pictureAuthorName;
    }

    public String getRestTerminationStatus() {
        return restTerminationStatus;
    }

    public void setRestTerminationStatus(String restTerminationStatus) {
        this.restTerminationStatus = restTerminationStatus;
    }

    public String[] getSubGenre() {
        return subGenre;
    }

    public void setSubGenre(String[] subGenre) {
        this.subGenre = subGenre;
    }

    public String[] getWeekday() {
        return weekday;
    }

    public void setWeekday(String[] weekday) {
        this.weekday = weekday;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date dateTime) {
        lastModified = dateTime;
    }

    public String getViewer() {
        return viewer;
    }

    public void setViewer(String viewer) {
        this.viewer = viewer;
    }

    /**
     * Response envelope holding one Title under the key titleInfo.
     */
    public static class TitleInfoWrapper {

        private Title titleInfo;

        public Title getTitleInfo() {
            return titleInfo;
        }

        public void setTitleInfo(Title titleInfo) {
            this.titleInfo = titleInfo;
        }

        /**
         * Success means only that titleInfo was set; a present but empty Title still counts as
         * success.
         */
        public boolean isSuccess() {
            return titleInfo != null;
        }

    }
}
