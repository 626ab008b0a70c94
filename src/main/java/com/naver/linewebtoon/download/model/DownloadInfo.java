/*
 * Episode download data as read from JSON, plus bgmPath, which DownloadTask fills in after
 * fetching the BGM. DownloadTask walks imageInfoList, writes the files, and copies these values
 * into a DownloadEpisode row. ResultWrapper unwraps a response holding a DownloadImageList into
 * its episode list.
 */
package com.naver.linewebtoon.download.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.naver.linewebtoon.episode.item.model.ImageInfo;

import java.util.Collections;
import java.util.List;

public class DownloadInfo {
	
	/**
	 * Not used by DownloadTask, which takes the title number from the job's Title.
	 */
	private int titleNo;
	
	private int episodeNo;
	private int episodeSeq;
	private String episodeTitle;
	private String thumbnailImageUrl;

	/**
	 * Copied into the saved row as is; the task iterates imageInfoList rather than this count.
	 */
	private int imageCount;
	
	/**
	 * Read from the JSON key imageInfo; DownloadTask iterates it directly and sets each
	 * ImageInfo's download path and episode link in place.
	 */
	@JsonProperty("imageInfo")
	private List<ImageInfo> imageInfoList;
	
	/**
	 * Null means the episode has no BGM; when set, the URL also decides the file name through
	 * BgmPlayer.getFileName.
	 */
	private String bgmDownloadUrl;
	private String bgmPath;
	private String bgmPlayImageUrl;
	private int bgmPlaySortOrder;
	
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
	
	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}
	
	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}
	
	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public List<ImageInfo> getImageInfoList() {
		return imageInfoList;
	}
	
	public void setImageInfoList(List<ImageInfo> imageInfoList) {
		this.imageInfoList = imageInfoList;
	}
	
	public String getBgmDownloadUrl() {
		return bgmDownloadUrl;
	}

	public void setBgmDownloadUrl(String bgmDownloadUrl) {
		this.bgmDownloadUrl = bgmDownloadUrl;
	}

	public void setBgmPath(String bgmPath) {
		this.bgmPath = bgmPath;
	}
	
	public String getBgmPath() {
		return bgmPath;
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
	 * Holds the episode list and a count; the count is carried as sent and not checked against the
	 * list size.
	 */
	public static class DownloadImageList {
		private int count;
		private List<DownloadInfo> episodeList;
		
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public List<DownloadInfo> getEpisodeList() {
			return episodeList;
		}
		public void setEpisodeList(List<DownloadInfo> episodeList) {
			this.episodeList = episodeList;
		}
		
		
	}
	
	public static class ResultWrapper {
		private DownloadImageList downloadImageList;

		/**
		 * Never returns null: a missing wrapper or list gives an immutable empty list, so callers
		 * can iterate at once but must not add to it.
		 */
		public List<DownloadInfo> getDownloadEpisodeList() {
			List<DownloadInfo> downloadEpisodeList = null;
			if (downloadImageList != null 
					&& downloadImageList.getEpisodeList() != null) {
				downloadEpisodeList = downloadImageList.getEpisodeList();
			} else {
				downloadEpisodeList = Collections.emptyList();
			}
			return downloadEpisodeList;
		}

		public DownloadImageList getDownloadImageList() {
			return downloadImageList;
		}

		public void setDownloadImageList(DownloadImageList downloadImageList) {
			this.downloadImageList = downloadImageList;
		}

	}
}
