/*
 * Immutable holder of five strings fixed in the constructor. No field is checked, so any getter
 * may return null.
 */
package com.naver.linewebtoon.episode.item;

/**
 * What a share of one episode carries: the title's name, synopsis and thumbnail, and the
 * episode's title and link.
 */
public class EpisodeItem {
	private final String titleName;
	private final String synopsis;
	private final String episodeTitle;
	private final String linkUrl;
	private final String thumbnail;

	/**
	 * All five parameters are strings in the order title name, synopsis, episode title, link,
	 * thumbnail, so swapped arguments still compile.
	 */
	public EpisodeItem(String titleName, String synopsis, String episodeTitle, String linkUrl, String thumbnail) {
		this.titleName = titleName;
		this.synopsis = synopsis;
		this.episodeTitle = episodeTitle;
		this.linkUrl = linkUrl;
		this.thumbnail = thumbnail;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
