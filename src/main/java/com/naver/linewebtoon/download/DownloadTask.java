/*
 * Downloads the episodes of one DownloadJob and records each finished one in the database. For
 * each episode it makes a folder named by episode number under the title directory, buffers each
 * image in memory and writes it as <sortOrder>.jpg, then streams any BGM straight to a file.
 * openOutputStream picks the target by comparing the URL with job.currentDownloadInfo's BGM URL.
 * Progress goes through publishProgress to the listener and the notification bar; on finish or
 * cancel the task clears the service's task, reports, and starts the next job.
 */
package com.naver.linewebtoon.download;

import android.widget.RemoteViews;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.DownloadDirectories;
import com.naver.linewebtoon.common.util.FileWriter;
import com.naver.linewebtoon.common.remote.ApiMessageException;
import com.naver.linewebtoon.common.remote.ResourceDownloadTask;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.episode.item.BgmPlayer;
import com.naver.linewebtoon.episode.item.model.ImageInfo;
import com.naver.linewebtoon.title.model.Title;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DownloadTask extends ResourceDownloadTask<Object, Object> {
	
	/**
	 * Episodes saved so far; a failed or cancelled job still reports those finished before it
	 * stopped.
	 */
	private ArrayList<DownloadEpisode> episodes = new ArrayList<DownloadEpisode>();
	/**
	 * Buffer for the current image, replaced by openOutputStream per fetch; null after a BGM
	 * fetch.
	 */
	private ByteArrayOutputStream imageBuffer;
	private DownloadJob job;
	/**
	 * Exception that ended doInBackground; when set, finishTask marks the job failed instead of
	 * complete.
	 */
	private Exception error;
	
	final DownloaderService service;

	public DownloadTask(DownloaderService service, DownloadJob job) {
		super();
		this.service = service;
		this.job = job;
	}
	
	@Override
	protected void onPreExecute() {
		// Marks this job as the service's current one before any fetch, then refreshes its
		// notification.
		service.currentJob = job;
		Logger.debug("assign task onPreExecute " + service.currentJob);
		service.updateNotification(job);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		if (isCancelled()) return null;
		File rootDir = DownloadDirectories.getTitleDirectory(service.getApplicationContext(), job.title.getTitleNo());
		
		// Running step index across the whole job, drawn against job.imageCount; a BGM file counts
		// as one step.
		int downloadCount = 0;
		try {
			for (DownloadInfo episode : job.downloadInfos) {
				// openOutputStream reads this to tell the BGM URL from image URLs, so it must be
				// set first.
				job.currentDownloadInfo = episode;
				File rootEpisodeDir = new File(rootDir, String.valueOf(episode.getEpisodeNo()));
				rootEpisodeDir.mkdirs();
				publishProgress(ADD_EPISODE, episode);
				List<ImageInfo> imageInfoList = episode.getImageInfoList();
				for (ImageInfo imageInfo : imageInfoList) {
					// A cancel here returns true and leaves the episode unsaved; files already
					// written stay on disk.
					if (isCancelled()) return true;
					File imageFile = new File(rootEpisodeDir, imageInfo.getSortOrder() + ".jpg");
					// Fetches into the stream from openOutputStream, which sets imageBuffer. Image
					// URLs carry the image server prefix, so they never match the BGM URL there.
					// A failed fetch ends the job, so no other page's bytes are saved as this one.
					if (!super.doInBackground(service.imageServer + imageInfo.getUrl())) {
						throw new IOException("image download failed: " + imageInfo.getUrl());
					}
					
					// Writes the buffered bytes to the page file, e.g. sortOrder 3 becomes 3.jpg
					// in the episode folder.
					FileWriter.write(imageBuffer.toByteArray(), imageFile);
					if (isCancelled()) return true;
						
					imageInfo.setDownloadPath("file:" + imageFile.getAbsolutePath());

					publishProgress(ADD_IMAGE, episode, downloadCount, imageInfo);
					RemoteViews contentView = job.notificationWrapper.getRemoteViews();
					if (contentView != null) {
						contentView.setProgressBar(R.id.noti_progress_bar, job.imageCount, downloadCount, false);
						// 1929: id of the download progress notification
						service.notificationManager.notify(job.notificationTag, 1929, job.notificationWrapper.getNotification());
					}
					downloadCount++;
				}
				
				// A null BGM URL means no BGM; otherwise openOutputStream streams it straight to
				// its file.
				if (episode.getBgmDownloadUrl() != null) {
					if (!super.doInBackground(episode.getBgmDownloadUrl())) {
						throw new IOException("BGM download failed: " + episode.getBgmDownloadUrl());
					}
					// Path must match the file openOutputStream opened; both derive it from
					// BgmPlayer.getFileName on the same URL.
					episode.setBgmPath(new File(rootEpisodeDir, BgmPlayer.getFileName(episode.getBgmDownloadUrl())).getAbsolutePath());
					// Reported as an image step with a null ImageInfo, which the listener receives
					// as is.
					publishProgress(ADD_IMAGE, episode, downloadCount, null);
					RemoteViews contentView = job.notificationWrapper.getRemoteViews();
					if (contentView != null) {
						contentView.setProgressBar(R.id.noti_progress_bar, job.imageCount, downloadCount, false);
						service.notificationManager.notify(job.notificationTag, 1929, job.notificationWrapper.getNotification());
					}
					downloadCount++;
				}
				// Only an episode whose images and BGM all succeeded is saved and added to the
				// result list.
				episodes.add(saveEpisode(job.title, episode, job.contentLanguage));
			}
		} catch (ApiMessageException e) {
			// Any exception ends the whole job; earlier episodes stay saved and are reported with
			// the failure.
			error = e;
			return false;
		} catch (IOException e) {
			Logger.debug(e, e);
			error = e;
			return false;
		} catch (Exception e) {
			Logger.error(e);
			error = e;
			return false;
		}

		return true;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// Clears the running task, and the current job only if it is still this one, then hands
		// off to the next job.
		service.task = null;
		if (service.currentJob == job) {
			service.currentJob = null;
		}
		
		if (service.isListenerShowing(job)) {
			service.listener.onDownloadCancelled(episodes);
		}
		service.startNextJob();	
		service.updateNotification(job);
	}
	
	/**
	 * Chooses complete or fail from whether doInBackground stored an error, and reports that
	 * outcome to the listener when it shows this job.
	 */
	protected void finishTask(Boolean result) {
		
		service.task = null;
		if (service.currentJob == job) {
			service.currentJob = null;
		}
		if (error == null) {
			job.state = DownloadState.complete;
			if (service.isListenerShowing(job) && job != null) {
				service.listener.onDownloadCompleted(episodes);
			}
		} else {
			if (service.isListenerShowing(job)) {
				service.listener.onDownloadFailed(error, episodes);
			}
			job.state = DownloadState.fail;
		}
		
		service.startNextJob();
		service.updateNotification(job);
	}

	/**
	 * ADD_EPISODE carries only the episode; ADD_IMAGE also carries the running index and the
	 * ImageInfo, which is null for BGM.
	 */
	private static final int ADD_EPISODE = 0;
	private static final int ADD_IMAGE = 1;
	@Override
	protected void onProgressUpdate(Object... values) {
		int taskType = (Integer) values[0];
		DownloadInfo episode = (DownloadInfo) values[1];
		
		if (taskType == ADD_EPISODE && service.isListenerShowing(job)) {
			service.listener.onEpisodeStarted(episode, job.downloadInfos);
			
		} else if (service.isListenerShowing(job)){
			int downloadCount = (Integer) values[2];
			ImageInfo imageInfo = (ImageInfo) values[3];
			
			service.listener.onImageDownloaded(downloadCount, episode, imageInfo);
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		finishTask(result);
	}
	
	@Override
	protected OutputStream openOutputStream(String url) {
		imageBuffer = null;
		DownloadInfo episode = job.currentDownloadInfo;
		OutputStream os = null;
		// The episode's BGM URL streams to the BGM file in the episode folder; every other URL
		// goes to a fresh memory buffer.
		if (url.equals(episode.getBgmDownloadUrl())) {
			File rootDir = DownloadDirectories.getTitleDirectory(service.getApplicationContext(), job.title.getTitleNo());
			File rootEpisodeDir = new File(rootDir, String.valueOf(episode.getEpisodeNo()));
			File bgmFile = new File(rootEpisodeDir, BgmPlayer.getFileName(episode.getBgmDownloadUrl()));
			try {
				os = new FileOutputStream(bgmFile);
			} catch (FileNotFoundException e) {
				Logger.error(e);
			}
		} else {
			imageBuffer = new ByteArrayOutputStream();
			os = imageBuffer;
		}
		return os;
	}
	
	/**
	 * Builds a DownloadEpisode keyed titleNo/episodeNo from the title and episode data, writes it,
	 * then replaces the episode's image rows.
	 */
	private DownloadEpisode saveEpisode(Title title, DownloadInfo episodeInfo, String language) throws SQLException {
		OrmLiteOpenHelper helper = service.getHelper();
		Dao<DownloadEpisode, String> downloadEpisodeDao = helper.getDownloadEpisodeDao();
		DownloadEpisode downloadEpisode = new DownloadEpisode();
		downloadEpisode.setId(title.getTitleNo(), episodeInfo.getEpisodeNo());
		downloadEpisode.setTitleNo(title.getTitleNo());
		downloadEpisode.setTitleName(title.getTitleName());
		downloadEpisode.setTitileThumbnailUrl(title.getThumbnail());
		downloadEpisode.setWritingAuthorName(title.getWritingAuthorName());
		downloadEpisode.setPictureAuthorName(title.getPictureAuthorName());
		downloadEpisode.setEpisodeNo(episodeInfo.getEpisodeNo());
		downloadEpisode.setEpisodeSeq(episodeInfo.getEpisodeSeq());
		downloadEpisode.setEpisodeThumbnailUrl(episodeInfo.getThumbnailImageUrl());
		downloadEpisode.setEpisodeTitle(episodeInfo.getEpisodeTitle());
		downloadEpisode.setDownloadDate(new Date());
		downloadEpisode.setImageCount(episodeInfo.getImageCount());
		downloadEpisode.setContentLanguage(language);
		downloadEpisode.setBgmDownloadUrl(episodeInfo.getBgmDownloadUrl());
		downloadEpisode.setBgmPath(episodeInfo.getBgmPath());
		downloadEpisode.setBgmPlayImageUrl(episodeInfo.getBgmPlayImageUrl());
		downloadEpisode.setBgmPlaySortOrder(episodeInfo.getBgmPlaySortOrder());
		// A re-download (of an episode deleted before) replaces the old row, its flag and date, and
		// its images.
		downloadEpisodeDao.createOrUpdate(downloadEpisode);

		Dao<ImageInfo, Integer> imageInfoDao = helper.getImageInfoDao();
		DeleteBuilder<ImageInfo, Integer> oldImages = imageInfoDao.deleteBuilder();
		oldImages.where().eq("episodeId", downloadEpisode.getId());
		oldImages.delete();
		List<ImageInfo> imageInfoList = episodeInfo.getImageInfoList();
		for (ImageInfo imageInfo : imageInfoList) {
			// Links each image to the episode row; each ImageInfo already carries its file: path
			// from the download loop.
			imageInfo.setDownloadEpisode(downloadEpisode);
			imageInfoDao.createIfNotExists(imageInfo);
		}
		
		return downloadEpisode;
	}
	
}
