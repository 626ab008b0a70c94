/*
 * Holds one episode of a title, both as a row in the local ORMLite table and as an object filled
 * from JSON. Its database id is not the stored field. It is a key built from title number, episode
 * number and title type, so two objects with those same three values map to the same row. The read
 * flag is kept only locally, and the exposure date drives a 24-hour updated check.
 */
package com.naver.linewebtoon.episode.list.model;

import android.text.Html;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Models an Episode.
 */
public class Episode {
    /**
     * These column names match the columnName values on the annotated fields below, so queries
     * built with these constants hit the same columns.
     */
    public final static String COLUMN_TITLE_NO = "titleNo";
    public final static String COLUMN_READ = "read";
    public final static String COLUMN_TITLE_TYPE = "titleType";
    /**
     * This is 24 hours in milliseconds, 86,400,000, which fits in an int before it is widened to
     * long.
     */
    public final static long ONE_DAY = 1000 * 3600 * 24;

    public Episode() {
    }

    @DatabaseField(id = true, useGetSet = true)
    private String episodeId;

    @DatabaseField(columnName = "titleType")
    private String titleType;
    
    @DatabaseField
    private String episodeTitle;

    @DatabaseField(columnName = "titleNo")
    private int titleNo;

    @DatabaseField
    private int episodeNo;

    @DatabaseField
    private String thumbnailImageUrl;
    
    @DatabaseField
    private String bgmDownloadUrl;

    @DatabaseField
    private int likeitCount;
    
    @DatabaseField
    private int readCount;
    
    @DatabaseField
    @JsonProperty("exposureYmdt")
    private Date exposureDate;
    
    /**
     * Jackson ignores this field, so parsing never sets it; a new object starts false and only
     * setRead changes it.
     */
    @DatabaseField(columnName = "read")
    @JsonIgnore
    private boolean read;
    
    @DatabaseField
    private int episodeSeq;

    /**
     * The stored episodeId is ignored and the key is rebuilt on each call; because the id field
     * uses get/set access, ORMLite reads this value as the primary key.
     */
    public String getEpisodeId() {
        return generateKey(titleNo, episodeNo, titleType);
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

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

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    /**
     * Html.fromHtml turns markup into styled text and toString drops the styling, so a title such
     * as "A &amp; <b>B</b>" is stored as "A & B".
     */
    public void setEpisodeTitle(String title) {
        this.episodeTitle = Html.fromHtml(title).toString();
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public int getLikeitCount() {
        return likeitCount;
    }

    public void setLikeitCount(int likeitCount) {
        this.likeitCount = likeitCount;
    }
    
    public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public Date getExposureDate() {
		return exposureDate;
	}

	/**
	 * The parts are joined with slashes, e.g. titleNo 12, episodeNo 3 and titleType "T" give
	 * "12/3/T"; a null titleType becomes the text "null".
	 */
	public static String generateKey(int titleNo, int episodeNo, String titleType) {
        return titleNo + "/" + episodeNo + "/" +titleType;
	}
	
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
	
	
	public int getEpisodeSeq() {
		return episodeSeq;
	}

	public void setEpisodeSeq(int episodeSeq) {
		this.episodeSeq = episodeSeq;
	}

	/**
	 * This is true when exposure was less than ONE_DAY ago, e.g. 23 hours ago gives true and 25
	 * hours gives false. A future date yields a negative difference and also counts, while a
	 * missing date gives false.
	 */
	public boolean isUpdated() {
		return exposureDate != null && System.currentTimeMillis() - exposureDate.getTime() < ONE_DAY;
    }
	
	public String getBgmDownloadUrl() {
		return bgmDownloadUrl;
	}

	public void setBgmDownloadUrl(String bgmDownloadUrl) {
		this.bgmDownloadUrl = bgmDownloadUrl;
	}
	
	public String getTitleType() {
		return titleType;
	}

	public void setTitleType(String titleType) {
		this.titleType = titleType;
	}
}
