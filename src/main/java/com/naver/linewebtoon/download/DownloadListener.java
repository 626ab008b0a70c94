/*
 * Callbacks through which a download task reports one title's progress: queueing, start with an
 * image count, each episode and image, and the completed, failed or cancelled outcome with the
 * episodes saved so far.
 */
package com.naver.linewebtoon.download;

import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.episode.item.model.ImageInfo;

import java.util.List;

public interface DownloadListener {
	
	int getTitleNo();
	
	void onImageDownloaded(int downloadPosition, DownloadInfo info, ImageInfo image);
	
	void onEpisodeStarted(DownloadInfo episode, List<DownloadInfo> episodes);

	void onDownloadStarted(int imageCount, List<DownloadInfo> episodes);
	
	void onDownloadFailed(Exception error, List<DownloadEpisode> episodes);

	void onDownloadCompleted(List<DownloadEpisode> episodes);
	
	void onDownloadQueued(List<DownloadInfo> episodes);
	
	void onDownloadCancelled(List<DownloadEpisode> episodes);

}
