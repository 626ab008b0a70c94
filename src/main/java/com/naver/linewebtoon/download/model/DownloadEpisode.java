/*
 * Database row for one downloaded episode, filled by DownloadTask.saveEpisode with the title's
 * display data, episode data, download date, language and BGM details. The string key is
 * titleNo/episodeNo, so saving the same episode again overwrites its row.
 */
package com.naver.linewebtoon.download.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class DownloadEpisode {

	/**
	 * Primary key built by setId from title and episode number, e.g. title 7, episode 12 gives
	 * 7/12; there is no plain setter.
	 */
	@DatabaseField(id = true)
	private String id;
	
	@DatabaseField(columnName = COLUMN_TITLE_NO)
	private int titleNo;
	@DatabaseField
	private String titleName;
	/**
	 * The column name comes from the field name as written, so renaming the field renames the
	 * column.
	 */
	@DatabaseField
	private String titileThumbnailUrl;
	@DatabaseField
	private String writingAuthorName;
	@DatabaseField
	private String pictureAuthorName;
	
	@DatabaseField
	private String episodeTitle;
	@DatabaseField(columnName = COLUMN_EPISODE_NO)
	private int episodeNo;
	@DatabaseField
	private int episodeSeq;
	@DatabaseField
	private String episodeThumbnailUrl;
	
	/**
	 * Copied from DownloadInfo.getImageCount rather than counted from the saved image rows.
	 */
	@DatabaseField
	private int imageCount;
	
	/**
	 * Set to the save time on each save, so a re-download gets a new date.
	 */
	@DatabaseField(columnName = COLUMN_DOWNLOAD_DATE)
	private Date downloadDate;
	
	@DatabaseField(columnName = COLUMN_CONTENT_LANGUAGE)
	private String contentLanguage;
	
	/**
	 * Defaults to false on a new row; saveEpisode never sets it, so createOrUpdate writes false
	 * back over a deleted row.
	 */
	@DatabaseField(columnName = COLUMN_DELETED)
	private boolean deleted;
	
	@DatabaseField
	private String bgmDownloadUrl;
	/**
	 * Absolute path of the BGM file in the episode folder, set during download.
	 */
	@DatabaseField
	private String bgmPath;
	@DatabaseField
	private String bgmPlayImageUrl;
	@DatabaseField
	private int bgmPlaySortOrder;

	public String getId() {
		return id;
	}
	
	/**
	 * Only way to set the key; it always goes through generateKey, so the format matches lookups
	 * built with generateKey.
	 */
	public void setId(int titleNo, int episodeNo) {
		this.id = generateKey(titleNo, episodeNo);
	}

	public int getTitleNo() {
		return titleNo;
	}

	public void setTitleNo(int titleNo) {
		this.titleNo = titleNo;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getTitileThumbnailUrl() {
		return titileThumbnailUrl;
	}

	public void setTitileThumbnailUrl(String titileThumbnailUrl) {
		this.titileThumbnailUrl = titileThumbnailUrl;
	}

	public String getWritingAuthorName() {
		return writingAuthorName;
	}

	public void setWritingAuthorName(String writingAuthorName) {
		this.writingAuthorName = writingAuthorName;
	}

	public String getPictureAuthorName() {
		return pictureAuthorName;
	}

	public void setPictureAuthorName(String pictureAuthorName) {
		this.pictureAuthorName = pictureAuthorName;
	}

	public String getEpisodeThumbnailUrl() {
		return episodeThumbnailUrl;
	}

	public void setEpisodeThumbnailUrl(String episodeThumbnailUrl) {
		this.episodeThumbnailUrl = episodeThumbnailUrl;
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

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}
	
	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public Date getDownloadDate() {
		return downloadDate;
	}

	public void setDownloadDate(Date downloadDate) {
		this.downloadDate = downloadDate;
	}
	
	public String getContentLanguage() {
		return contentLanguage;
	}

	public void setContentLanguage(String language) {
		this.contentLanguage = language;
	}
	
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public int getEpisodeSeq() {
		return episodeSeq;
	}

	public void setEpisodeSeq(int episodeSeq) {
		this.episodeSeq = episodeSeq;
	}

	/**
	 * Key format shared with setId; neither number is checked, so any ints, including 0 or
	 * negatives, make a key.
	 */
	public static String generateKey(int titleNo, int episodeNo) {
		return titleNo + "/" + episodeNo;
	}
	
	public String getBgmDownloadUrl() {
		return bgmDownloadUrl;
	}
	public void setBgmDownloadUrl(String bgmDownloadUrl) {
		this.bgmDownloadUrl = bgmDownloadUrl;
	}

	public String getBgmPath() {
		return bgmPath;
	}

	public void setBgmPath(String bgmPath) {
		this.bgmPath = bgmPath;
	}

	public String getBgmPlayImageUrl() {
		return bgmPlayImageUrl;
	}

	public void setBgmPlayImageUrl(String bgmPlayImageUrl) {
		this.bgmPlayImageUrl = bgmPlayImageUrl;
	}

	public int getBgmPlaySortOrder() {
		return bgmPlaySortOrder;
	}

	public void setBgmPlaySortOrder(int bgmPlaySortOrder) {
		this.bgmPlaySortOrder = bgmPlaySortOrder;
	}

	/**
	 * Column names for the fields declared with an explicit columnName, usable in query builders.
	 */
	public static final String COLUMN_EPISODE_NO = "episodeNo";
	public static final String COLUMN_TITLE_NO = "titleNo";
	public static final String COLUMN_DELETED = "deleted";
	public static final String COLUMN_DOWNLOAD_DATE = "downloadDate";
	public static final String COLUMN_CONTENT_LANGUAGE = "contentLanguage";
	
}
