/*
 * Turns download service callbacks into updates on a DownloaderActivity's widgets and fields. When
 * a job is queued, the activity shows its range. When it starts, the progress bar's maximum is set
 * to the job's image count, and each image then moves the bar forward. Each new episode updates
 * the label and the counter. On completion, failure or cancellation it clears
 * activity.serviceListener and refreshes the UI. Episodes that completed, or that finished before
 * a cancel, go into activity.downloadedEpisodes keyed by episode number. getTitleNo lets the
 * service match this listener to the job for the same title.
 */
package com.naver.linewebtoon.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.remote.ApiMessageException;
import com.naver.linewebtoon.common.toast.ToastHelper;
import com.naver.linewebtoon.common.util.ListUtils;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.download.model.DownloadInfo;
import com.naver.linewebtoon.episode.item.model.ImageInfo;

import java.io.IOException;
import java.util.List;

class DownloadActivityListener implements DownloadListener {

    /**
     * The activity whose package-private fields and views every callback writes to directly, so
     * those views must exist before the service calls in.
     */
    final DownloaderActivity activity;

    DownloadActivityListener(DownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadQueued(List<DownloadInfo> downloadInfos) {
        activity.showDownloadRange(downloadInfos);
    }

    @Override
    public void onDownloadStarted(int imageCount, List<DownloadInfo> downloadInfos) {
        activity.updateUi();
        // The maximum is the job's image count, so values passed to onImageDownloaded are counts
        // rather than percentages.
        activity.progressBar.setMax(imageCount);
        activity.updateDownloadCount(0, downloadInfos.size());
    }

    @Override
    public void onEpisodeStarted(DownloadInfo downloadInfo, List<DownloadInfo> downloadInfos) {
        activity.downloadingEpisode.setText("Ep " + downloadInfo.getEpisodeSeq() + " " + downloadInfo.getEpisodeTitle());
        // indexOf is zero-based, so adding 1 gives a one-based counter: the second of five
        // episodes shows 2 of 5, and an episode missing from the list gives -1 + 1 = 0.
        activity.updateDownloadCount(downloadInfos.indexOf(downloadInfo) + 1, downloadInfos.size());
    }

    @Override
    public void onImageDownloaded(int downloadedCount, DownloadInfo downloadInfo, ImageInfo imageInfo) {
        activity.progressBar.setProgress(downloadedCount);
    }

    @Override
    public void onDownloadCompleted(List<DownloadEpisode> downloadInfos) {
        // Clearing serviceListener marks the activity as no longer tied to a running download.
        activity.serviceListener = null;
        activity.progressBar.setProgress(activity.progressBar.getMax());
        // The label shows the last completed episode, so the list must not be empty or get throws
        // IndexOutOfBoundsException.
        DownloadEpisode downloadEpisode = downloadInfos.get(downloadInfos.size() - 1);
        activity.downloadingEpisode.setText("Ep " + downloadEpisode.getEpisodeSeq() + " " + downloadEpisode.getEpisodeTitle());
        activity.updateDownloadCount(downloadInfos.size(), downloadInfos.size());

        // The range pickers are enabled again so that a new range can be chosen.
        activity.startEpisodePicker.setEnabled(true);
        activity.endEpisodePicker.setEnabled(true);

        // Completed episodes are recorded by episode number, and an existing entry with the same
        // number is overwritten.
        for (DownloadEpisode entity : downloadInfos) {
            activity.downloadedEpisodes.put(entity.getEpisodeNo(), entity);
        }
        // Rebuilds the options menu so items that depend on downloadedEpisodes are refreshed.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDownloadFailed(Exception e, List<DownloadEpisode> downloadEpisodes) {
        // Once the activity is finishing, no dialog is shown and no UI state is reset.
        if (activity.isFinishing()) {
            return;
        }

        // The message depends on the exception type: IOException gives the partial network
        // message, ApiMessageException the not-enough-space alert, and anything else the generic
        // partial-error message.
        int messageResId;
        if (e instanceof IOException) {
            messageResId = R.string.download_fail_network_partial;
        } else if (e instanceof ApiMessageException) {
            messageResId = R.string.alert_not_enough_space;
        } else {
            messageResId = R.string.download_fail_error_partial;
        }

        // Both range placeholders stay 0 when no episode was saved before the failure, so the
        // message is formatted with 0 and 0.
        int firstSeq = 0, lastSeq = 0;
        if (!downloadEpisodes.isEmpty()) {
            DownloadEpisode first = downloadEpisodes.get(0);
            DownloadEpisode last = ListUtils.getLast(downloadEpisodes);
            firstSeq = first.getEpisodeSeq();
            lastSeq = last.getEpisodeSeq();
        }
        String message = activity.getString(messageResId, firstSeq, lastSeq);
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

        activity.serviceListener = null;
        activity.updateUi();
    }

    @Override
    public void onDownloadCancelled(List<DownloadEpisode> downloadEpisodes) {
        String message;
        // A null or empty list means nothing was kept, so the plain cancel message is used.
        // Otherwise the message names the first and last sequence of the finished episodes, and
        // those episodes are recorded as downloaded.
        if (downloadEpisodes == null || downloadEpisodes.isEmpty()) {
            message = activity.getString(R.string.alert_download_cancelled);
        } else {
            DownloadEpisode first = downloadEpisodes.get(0);
            DownloadEpisode last = ListUtils.getLast(downloadEpisodes);
            message = activity.getString(R.string.alert_download_cancelled_partial,
                    first.getEpisodeSeq(), last.getEpisodeSeq());
            for (DownloadEpisode entity : downloadEpisodes) {
                activity.downloadedEpisodes.put(entity.getEpisodeNo(), entity);
            }
        }
        ToastHelper.show(activity, message, Toast.LENGTH_SHORT);
        // The progress bar is reset so the next download starts from zero.
        activity.progressBar.setProgress(0);
        activity.serviceListener = null;
        activity.updateUi();
    }

    @Override
    public int getTitleNo() {
        return activity.titleNo;
    }

}
