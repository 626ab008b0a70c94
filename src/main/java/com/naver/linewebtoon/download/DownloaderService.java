/*
 * Bound service that downloads jobs one at a time, one job per title, and shows each job's state
 * in a notification. enqueueJob builds a job; if none is running, startJob makes it currentJob and
 * runs a DownloadTask on the serial executor, otherwise the job waits in pendingJobs with state
 * wait. startNextJob takes the next waiting job or leaves the service idle. One DownloadListener
 * at a time receives callbacks for the title it shows, and cancel taps on the notification arrive
 * through a CancelReceiver registered in onStartCommand. currentJob, listener, task and
 * updateNotification are package-private, so other classes in the package can reach them.
 */
package com.naver.linewebtoon.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.type.MenuTab;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.my.MyTab;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.model.Title;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloaderService extends OrmLiteBaseService<OrmLiteOpenHelper> {

    /**
     * A single binder created with the service and returned to every client in onBind.
     */
    private IBinder binder = new DownloaderBinder(this);

    NotificationManager notificationManager;

    /**
     * The job being downloaded, or null when idle; enqueueJob uses it to decide between starting a
     * job and queuing it.
     */
    DownloadJob currentJob;
    /**
     * Jobs waiting in FIFO order; the concurrent queue can be iterated while it is being changed.
     */
    private ConcurrentLinkedQueue<DownloadJob> pendingJobs = new ConcurrentLinkedQueue<DownloadJob>();

    /**
     * The single UI listener, replaced by attachListener and cleared by detachListener.
     */
    DownloadListener listener;
    private CancelReceiver cancelReceiver;
    /**
     * The task for the most recently started job, which cancelJob and onDestroy cancel.
     */
    DownloadTask task;
    String imageServer;
    private DateFormat timeFormat;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These are set on every start command, and buildRemoteViews and updateNotification depend
        // on timeFormat and notificationManager, so a start command must come before any job is
        // enqueued.
        imageServer = AppPreferences.getInstance().getImageServer();
        timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One receiver for the service's life, since onDestroy unregisters only this one.
        if (cancelReceiver == null) {
            cancelReceiver = new CancelReceiver(this);
            IntentFilter filter = new IntentFilter("com.naver.linewebtoon.ACTION_CANCEL");
            registerReceiver(cancelReceiver, filter);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // An exception from the parent onCreate is only logged, and the service keeps running.
        try {
            super.onCreate();
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * downloadInfos must not be empty, because its first and last entries give the sequence range
     * shown in notifications and an empty list throws. The method returns true.
     */
    public boolean enqueueJob(Title title, List<DownloadInfo> downloadInfos) {
        DownloadJob job = new DownloadJob();
        job.startDate = new Date();
        job.title = title;
        job.downloadInfos = downloadInfos;
        // The total counts every image plus one for each episode that has a BGM file.
        job.imageCount = countImages(downloadInfos);
        // The tag is per title, so for example title 42 gets "linewebtoon_download_42", and each
        // title's notification is replaced only by its own updates.
        job.notificationTag = "linewebtoon_download_" + title.getTitleNo();
        DownloadInfo startDownloadInfo = downloadInfos.get(0);
        DownloadInfo endDownloadInfo = downloadInfos.get(downloadInfos.size() - 1);
        job.startEpisodeSeq = startDownloadInfo.getEpisodeSeq();
        job.endEpisodeSeq = endDownloadInfo.getEpisodeSeq();

        job.contentLanguage = AppPreferences.getInstance().getContentLanguage().name();

        {
            // Only one job runs at a time. Later jobs wait in arrival order, and the listener is
            // told that their range is queued.
            if (currentJob == null) {
                startJob(job);
            } else {
                pendingJobs.offer(job);
                job.state = DownloadState.wait;
                if (listener != null) {
                    listener.onDownloadQueued(downloadInfos);
                }
            }
            // The notification is posted in both branches; startJob has already set the state to
            // start.
            updateNotification(job);
        }

        return true;
    }

    /**
     * Builds the base notification: a ticker text for the job's state, a title with the episode
     * range, the ongoing flag, and a tap action that opens the main screen on the My > Downloads
     * tab.
     */
    private Notification buildNotification(DownloadJob job, boolean ongoing) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        String tickerMsg = "";
        switch (job.state) {
            case start:
                tickerMsg = getString(R.string.ticker_downloading, job.title.getTitleName(), job.startEpisodeSeq, job.endEpisodeSeq);
                break;
            case complete:
                tickerMsg = getString(R.string.ticker_download_complete, job.title.getTitleName(), job.startEpisodeSeq, job.endEpisodeSeq);
                break;
            case wait:
                tickerMsg = getString(R.string.ticker_download_wait, job.title.getTitleName(), job.startEpisodeSeq, job.endEpisodeSeq);
                break;
            case fail:
                tickerMsg = getString(R.string.ticker_download_fail, job.title.getTitleName(), job.startEpisodeSeq, job.endEpisodeSeq);
                break;
        }
        String notiTitle = getString(R.string.download_noti_title, job.title.getTitleName(), job.startEpisodeSeq, job.endEpisodeSeq);
        builder.setTicker(tickerMsg)
                .setSmallIcon(R.drawable.home_mark)
                .setContentTitle(notiTitle)
                .setOngoing(ongoing)
                .setAutoCancel(true);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("select_menu", MenuTab.MY.name());
        intent.putExtra("select_tab", MyTab.Downloads.name());
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A request code taken from the current time gives each build its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras if one still matches.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    private RemoteViews buildRemoteViews(DownloadJob job) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.download_notification);
        // The job's start time is shown in the device's time format.
        remoteViews.setTextViewText(R.id.noti_download_time, timeFormat.format(job.startDate));
        return remoteViews;
    }

    public void attachListener(DownloadListener listener) {
        this.listener = listener;
        // A newly attached listener for the running title gets a started callback to catch up. If
        // a job for its title is queued, it also gets a queued callback.
        if (currentJob != null && listener.getTitleNo() == currentJob.title.getTitleNo()) {
            listener.onDownloadStarted(currentJob.imageCount, currentJob.downloadInfos);
        }
        DownloadJob pendingJob = findPendingJob(listener.getTitleNo());
        if (pendingJob != null) {
            listener.onDownloadQueued(pendingJob.downloadInfos);
        }
    }

    /**
     * Returns the one-based position of the first queued job for the title; with a queue of [A, B,
     * C], B's title gives 2. If no job matches, the loop runs to the end and returns the queue
     * size.
     */
    public int getQueuePosition(int titleNo) {
        final Iterator<DownloadJob> iterator = pendingJobs.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            DownloadJob job = iterator.next();
            if (job.title.getTitleNo() == titleNo) {
                ++position;
                break;
            }
            ++position;
        }
        return position;
    }

    /**
     * The argument is ignored, and the listener is cleared whatever is passed.
     */
    public void detachListener(DownloadListener listener) {
        this.listener = null;
    }

    public void cancelJob(int titleNo) {
        DownloadJob job;
        // The running job is ended by cancelling its task, or, if there is no task, the next
        // queued job is started. A queued job is removed instead, and if its title is being shown
        // the listener gets a cancellation with no episodes.
        if (isRunning(titleNo)) {
            job = currentJob;
            if (task != null) {
                task.cancel(true);
            } else {
                startNextJob();
            }
        } else {
            job = findPendingJob(titleNo);
            if (job != null) {
                pendingJobs.remove(job);
            }
            if (isListenerShowing(job)) {
                listener.onDownloadCancelled(Collections.<DownloadEpisode>emptyList());
            }
        }
        // In both cases the job is marked fail, so its notification switches to the failed layout
        // with no cancel button.
        if (job != null) {
            job.state = DownloadState.fail;
            updateNotification(job);
        }
    }

    public boolean hasJob(int titleNo) {
        return isRunning(titleNo) || findPendingJob(titleNo) != null;
    }

    public DownloadJob getJob(int titleNo) {
        if (isRunning(titleNo)) {
            return currentJob;
        }
        return findPendingJob(titleNo);
    }

    public boolean isRunning(int titleNo) {
        // The current job counts as running only while its state is start.
        return currentJob != null && currentJob.title.getTitleNo() == titleNo && currentJob.state == DownloadState.start;
    }

    private DownloadJob findPendingJob(int titleNo) {
        final Iterator<DownloadJob> iterator = pendingJobs.iterator();
        while (iterator.hasNext()) {
            DownloadJob job = iterator.next();
            if (job.title.getTitleNo() == titleNo) {
                return job;
            }
        }
        return null;
    }

    /**
     * Moves the queue forward; when it is empty, currentJob becomes null and the service is idle.
     */
    final void startNextJob() {
        DownloadJob job = pendingJobs.poll();
        if (job == null) {
            currentJob = null;
            Logger.debug("assign task startNextJob "+currentJob);
        } else {
            Logger.debug("start pending job : %s", job.title.getTitleName());
            startJob(job);
        }
    }

    private void startJob(DownloadJob job) {
        currentJob = job;
        Logger.debug("assign task startJob "+currentJob);
        job.state = DownloadState.start;
        // Each job gets a new task, and the serial executor runs tasks one after another.
        task = new DownloadTask(this, currentJob);
        task.executeOnExecutor(ThreadPools.serialExecutor());
        if (listener != null) {
            listener.onDownloadStarted(job.imageCount, job.downloadInfos);
        }
    }

    /**
     * Each episode adds its image count plus one if it has a BGM URL, so 30 images with BGM count
     * as 31.
     */
    private int countImages(List<DownloadInfo> downloadInfos) {
        int count = 0;
        for (DownloadInfo info : downloadInfos) {
            count += info.getImageCount();
            if (info.getBgmDownloadUrl() != null) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Rebuilds the custom view for the job's state and posts it. The start and wait states keep
     * the notification ongoing with a cancel button. The complete and fail states make it
     * dismissible and hide the progress bar and the cancel button.
     */
    void updateNotification(DownloadJob job) {
        boolean ongoing = true;

        RemoteViews remoteViews = buildRemoteViews(job);
        remoteViews.setTextViewText(R.id.noti_content_title, job.title.getTitleName());
        switch (job.state) {
            case start:
                ongoing = true;
                remoteViews.setImageViewResource(R.id.noti_download_icon, R.drawable.ic_downloading);
                remoteViews.setTextViewText(R.id.noti_content_message, getString(R.string.download_noti_start, job.startEpisodeSeq, job.endEpisodeSeq));
                remoteViews.setViewVisibility(R.id.noti_progress_bar, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.noti_download_cancel, View.VISIBLE);
                break;

            case complete:
                ongoing = false;
                remoteViews.setImageViewResource(R.id.noti_download_icon, R.drawable.ic_noti_down_complete);
                remoteViews.setTextViewText(R.id.noti_content_message, getString(R.string.download_noti_complete, job.startEpisodeSeq, job.endEpisodeSeq));
                remoteViews.setViewVisibility(R.id.noti_progress_bar, View.GONE);
                remoteViews.setViewVisibility(R.id.noti_download_cancel, View.GONE);
                break;

            // The wait state leaves the progress bar's visibility as the layout sets it.
            case wait:
                ongoing = true;
                remoteViews.setImageViewResource(R.id.noti_download_icon, R.drawable.ic_download_wait);
                remoteViews.setViewVisibility(R.id.noti_download_cancel, View.VISIBLE);
                remoteViews.setTextViewText(R.id.noti_content_message, getString(R.string.download_noti_wait, job.startEpisodeSeq, job.endEpisodeSeq));
                break;

            case fail:
                ongoing = false;
                remoteViews.setImageViewResource(R.id.noti_download_icon, R.drawable.ic_download_fail);
                remoteViews.setTextViewText(R.id.noti_content_message, getString(R.string.download_noti_fail, job.startEpisodeSeq, job.endEpisodeSeq));
                remoteViews.setViewVisibility(R.id.noti_progress_bar, View.GONE);
                remoteViews.setViewVisibility(R.id.noti_download_cancel, View.GONE);
                break;

            default:
                ongoing = false;
                break;
        }
        // The cancel button sends a broadcast carrying the title number. Using the title number as
        // the request code gives each title its own PendingIntent, and FLAG_ONE_SHOT lets it fire
        // only once.
        Intent intent = new Intent("com.naver.linewebtoon.ACTION_CANCEL");
        intent.putExtra("titleNo", job.title.getTitleNo());

        remoteViews.setOnClickPendingIntent(R.id.noti_download_cancel, PendingIntent.getBroadcast(this, job.title.getTitleNo(), intent, PendingIntent.FLAG_ONE_SHOT));

        Notification notification = buildNotification(job, ongoing);
        // Each update stores a new wrapper on the job, replacing the previous one.
        job.notificationWrapper = new NotificationWrapper(notification);

        job.notificationWrapper.setRemoteViews(remoteViews);
        // The same tag and id reuse one notification slot per title, so an update replaces the
        // notification rather than adding a second one.
        notificationManager.notify(job.notificationTag, 1929, notification);
    }

    /**
     * True only when a listener is attached, the job is not null and both have the same title
     * number.
     */
    boolean isListenerShowing(DownloadJob job) {
        return listener != null && job != null && listener.getTitleNo() == job.title.getTitleNo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destruction the running task is cancelled, and the receiver is unregistered and
        // cleared so this happens only once.
        if (task != null) {
            task.cancel(true);
        }
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.debug("onTaskRemoved");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
