/*
 * Shared title fields, persisted through OrmLite and filled from JSON through Jackson, with the
 * title number as the table's id column. The title name and synopsis setters turn HTML into plain
 * text before storing it. isUpdated marks a title whose latest episode was registered within the
 * last 24 hours. The class also implements Parcelable and writes a fixed sequence of fields, so
 * any reader has to consume them in the same order and with the same types.
 */
package com.naver.linewebtoon.title.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class TitleBase implements Parcelable {

    public static final String LINK_URL_FIELD_NAME = "linkUrl";
    public static final String MANA_FIELD_NAME = "mana";
    public static final String STAR_SCORE_AVERAGE_FIELD_NAME = "starScoreAverage";
    public static final String LAST_EP_REGISTER_FIELD_NAME = "lastEpisodeRegisterYmdt";
    public static final String FIELD_NAME_TITLE_NO = "titleNo";

    /**
     * titleNo is the primary key, so saving a second record with the same number updates the row
     * instead of adding one.
     */
    @DatabaseField(id = true, columnName = FIELD_NAME_TITLE_NO)
    private int titleNo;
    /**
     * Maps the JSON key "title" onto titleName; the database column still uses the Java field
     * name.
     */
    @JsonProperty("title")
    @DatabaseField
    private String titleName;
    @DatabaseField
    private String writingAuthorName;
    @DatabaseField
    private String thumbnail;
    @DatabaseField(columnName = STAR_SCORE_AVERAGE_FIELD_NAME)
    private float starScoreAverage;
    @DatabaseField(columnName = MANA_FIELD_NAME)
    private int mana;
    /**
     * Indexed because it is often sorted or compared by time.
     */
    @DatabaseField(index = true, columnName = LAST_EP_REGISTER_FIELD_NAME)
    private Date lastEpisodeRegisterYmdt;
    @DatabaseField
    private String representGenre;
    @DatabaseField
    private boolean newTitle;
    @DatabaseField
    private boolean bestTitle;
    @DatabaseField
    private boolean hotTitle;
    @DatabaseField
    private String registerYmdt;
    @DatabaseField
    private int totalServiceEpisodeCount;
    @DatabaseField(columnName = LINK_URL_FIELD_NAME)
    private String linkUrl;
    @DatabaseField
    private String synopsis;
    @DatabaseField
    private int firstEpisodeNo;
    @DatabaseField
    private String restNotice;

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long DAY_TIMEMILLS = 24 * 60 * 60 * 1000L;    //1일

    public int getTitleNo() {
        return titleNo;
    }

    public void setTitleNo(int titleNo) {
        this.titleNo = titleNo;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Html.fromHtml parses markup and entities and toString keeps only the text, so for example "A
     * &amp; B" is stored as "A & B".
     */
    public void setTitleName(String titleName) {
        this.titleName = Html.fromHtml(titleName).toString();
    }

    public String getWritingAuthorName() {
        return writingAuthorName;
    }

    public void setWritingAuthorName(String writingAuthorName) {
        this.writingAuthorName = writingAuthorName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public float getStarScoreAverage() {
        return starScoreAverage;
    }

    public void setStarScoreAverage(float starScoreAverage) {
        this.starScoreAverage = starScoreAverage;
    }

    public int getMana() {
        return mana;
    }

    public void setMana(int mana) {
        this.mana = mana;
    }

    public Date getLastEpisodeRegisterYmdt() {
        return lastEpisodeRegisterYmdt;
    }

    public void setLastEpisodeRegisterYmdt(Date lastEpisodeRegisterYmdt) {
        this.lastEpisodeRegisterYmdt = lastEpisodeRegisterYmdt;
    }

    public String getRepresentGenre() {
        return representGenre;
    }

    public void setRepresentGenre(String representGenre) {
        this.representGenre = representGenre;
    }

    public boolean isNewTitle() {
        return newTitle;
    }

    public void setNewTitle(boolean newTitle) {
        this.newTitle = newTitle;
    }

    public boolean isBestTitle() {
        return bestTitle;
    }

    public void setBestTitle(boolean bestTitle) {
        this.bestTitle = bestTitle;
    }

    public boolean isHotTitle() {
        return hotTitle;
    }

    public void setHotTitle(boolean hotTitle) {
        this.hotTitle = hotTitle;
    }

    public String getRegisterYmdt() {
        return registerYmdt;
    }

    public void setRegisterYmdt(String registerYmdt) {
        this.registerYmdt = registerYmdt;
    }

    public int getTotalServiceEpisodeCount() {
        return totalServiceEpisodeCount;
    }

    public void setTotalServiceEpisodeCount(int totalServiceEpisodeCount) {
        this.totalServiceEpisodeCount = totalServiceEpisodeCount;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    /**
     * Converted from HTML to plain text in the same way as the title name.
     */
    public void setSynopsis(String synopsis) {
        this.synopsis = Html.fromHtml(synopsis).toString();
    }

    public int getFirstEpisodeNo() {
        return firstEpisodeNo;
    }

    public void setFirstEpisodeNo(int firstEpisodeNo) {
        this.firstEpisodeNo = firstEpisodeNo;
    }

    public String getRestNotice() {
        return restNotice;
    }

    public void setRestNotice(String restNotice) {
        this.restNotice = restNotice;
    }

    /**
     * True only when the last episode date is set and lies less than one day before now; for
     * example, registered 23 hours ago gives 82,800,000 < 86,400,000 and returns true, while 25
     * hours ago returns false, as does a null date.
     */
    public boolean isUpdated() {
        Date epRegisterTime = getLastEpisodeRegisterYmdt();
        if (epRegisterTime != null) {
            if ((System.currentTimeMillis() - epRegisterTime.getTime()) < DAY_TIMEMILLS) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleNo);
        dest.writeString(titleName);
        dest.writeString(thumbnail);
        dest.writeString(writingAuthorName);
        dest.writeFloat(starScoreAverage);
        dest.writeInt(mana);
        // A missing date is written as 0, so a reader cannot tell null apart from the epoch.
        if (lastEpisodeRegisterYmdt == null) {
            dest.writeLong(0);
        } else {
            dest.writeLong(lastEpisodeRegisterYmdt.getTime());
        }
        dest.writeString(representGenre);
        // Booleans are written as ints, 1 for true and 0 for false.
        dest.writeInt( newTitle ? 1 : 0 );
        dest.writeInt( bestTitle ? 1 : 0 );
        dest.writeInt( hotTitle ? 1 : 0 );
        dest.writeString(registerYmdt);
        dest.writeInt(totalServiceEpisodeCount);
    }

}
