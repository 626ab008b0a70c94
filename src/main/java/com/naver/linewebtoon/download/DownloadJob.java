package com.naver.linewebtoon.download;

import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.title.model.Title;

import java.util.Date;
import java.util.List;

/**
 * One title's batch of episodes. currentInfo is the episode being fetched, and openOutputStream
 * reads it.
 */
public class DownloadJob {
	
	public int total;
	public int progress;
	
	public Date date;
	public List<DownloadInfo> episodes;

	public DownloadInfo currentInfo;
	
	public Title title;
	public DownloadState state;
	public int maxProgress;
	public NotificationWrapper notifications;
	public String notificationTag;
	public String language;
}
