package com.naver.linewebtoon.download;

import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.title.model.Title;

import java.util.Date;
import java.util.List;

/**
 * One title's batch of episodes. currentDownloadInfo is the episode being fetched, and openOutputStream
 * reads it.
 */
public class DownloadJob {
	
	public int total;
	public int progress;
	
	public Date startDate;
	public List<DownloadInfo> downloadInfos;

	public DownloadInfo currentDownloadInfo;
	
	public Title title;
	public DownloadState state;
	public int imageCount;
	public NotificationWrapper notificationWrapper;
	public String notificationTag;
	public String contentLanguage;
	public int startEpisodeSeq;
	public int endEpisodeSeq;
}
