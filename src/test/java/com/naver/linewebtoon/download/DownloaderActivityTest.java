/*
 * Tests downloading a range of a title's episodes through DownloaderActivity and its bound
 * DownloaderService against the local server. Helpers open the screen, pick the first and last
 * episode on two wheels, tap Download and accept the mobile-data dialog. The helpers then wait
 * until the service no longer has a job and the screen lists the episodes. Results are read from
 * the ORMLite tables, the files under the title directory and the posted notification. The tests
 * cover completion, cancelling from the notification, rebinding after a stop, downloading again
 * after a delete, and offline playback.
 */
package com.naver.linewebtoon.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.common.util.DownloadDirectories;
import com.naver.linewebtoon.common.volley.ImageCacheManager;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivityTest;
import com.naver.linewebtoon.episode.item.widget.VerticalViewer;
import com.naver.linewebtoon.episode.item.model.ImageInfo;
import com.naver.linewebtoon.title.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Downloads of an episode range: the picker screen, the service's jobs, files, rows and notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderActivityTest {

    /**
     * Replaced on every open(), so every helper works on the newest screen.
     */
    private DownloaderActivity activity;

    @Before
    public void setUp() throws Exception {
        open(1);
    }

    /**
     * The wheels can be used once the start picker is enabled, so every test waits for that before
     * downloading.
     */
    private void open(int titleNo) {
        activity = Robolectric.buildActivity(DownloaderActivity.class,
                new Intent().putExtra("title_no", titleNo)).setup().get();
        TestApplication.waitFor(() -> activity.startEpisodePicker.isEnabled());
    }

    /** Picks episodes first..last on the wheels, taps Download and agrees to use mobile data. */
    private void download(int first, int last) {
        // The wheels take positions, so episode numbers are turned into indices first.
        activity.startEpisodePicker.setCurrentItem(activity.indexOfEpisode(first));
        activity.endEpisodePicker.setCurrentItem(activity.indexOfEpisode(last));
        shadowOf(activity).clickMenuItem(R.id.action_download);
        // The dialog appears asynchronously, and its positive button gives consent to use mobile
        // data.
        TestApplication.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void downloadAndWait(int first, int last) {
        download(first, last);
        // Both conditions are needed because the job can end before the screen's list of downloads
        // is updated. For a range of 1 to 2, the list must hold 2 − 1 + 1 = 2 episodes.
        TestApplication.waitFor(() -> !activity.service.hasJob(1)
                && activity.downloadedEpisodes.size() == last - first + 1);
    }

    private List<DownloadEpisode> rows() throws Exception {
        // Rows flagged as deleted are left out, so only live downloads count.
        return activity.getHelper().getDownloadEpisodeDao().queryForEq("deleted", false);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification by the tag and id the service posts it under, and returns null
        // before it is posted.
        return shadowOf(manager).getNotification("linewebtoon_download_1", 1929);
    }

    /** The notification's own view, as the status bar shows it. */
    private View shownNotification() {
        // The RemoteViews are applied into a real view tree, so tests can read the progress bar
        // and press the cancel button as the status bar would.
        return notification().bigContentView.apply(activity, new FrameLayout(activity));
    }

    @Test
    public void rangeDownloadsEveryImageOfEachEpisodeAndCompletesTheJob() throws Exception {
        downloadAndWait(1, 2);

        File titleDir = DownloadDirectories.getTitleDirectory(activity, 1);
        // Title 1 has three images per episode, and each one is stored as
        // <episodeNo>/<sortOrder>.jpg with a "file:" path in its row.
        assertEquals(2, rows().size());
        for (DownloadEpisode episode : rows()) {
            List<ImageInfo> images = activity.getHelper().getImageInfoDao().queryForEq("episodeId", episode.getId());
            assertEquals(3, images.size());
            for (ImageInfo image : images) {
                File file = new File(titleDir, episode.getEpisodeNo() + "/" + image.getSortOrder() + ".jpg");
                assertEquals("file:" + file.getAbsolutePath(), image.getDownloadPath());
                assertTrue(file.length() > 0);
            }
        }
        // The screen's counter shows finished episodes over requested episodes.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.download_status_count)).getText().toString());
        // When the job is done the ongoing flag is cleared, and tapping the notification opens the
        // main screen on its Downloads tab.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Downloads", tap.getStringExtra("select_tab"));
    }

    @Test
    public void cancelFromTheNotificationStopsTheJobAndSavesNoRowForTheCancelledEpisode() throws Exception {
        // An open transaction holds the database, so the job waits to save episode 1 until it ends.
        SQLiteDatabase database = activity.getHelper().getWritableDatabase();
        // The transaction is begun on the test thread and held until the cancel has taken effect.
        database.beginTransaction();
        download(1, 3);
        TestApplication.waitFor(() -> notification() != null
                && shownNotification().<ProgressBar>findViewById(R.id.noti_progress_bar).getProgress() == 2);
        // The maximum is 9, which is three episodes at three images each as in title 1, and the
        // notification stays ongoing while the job runs.
        assertEquals(9, shownNotification().<ProgressBar>findViewById(R.id.noti_progress_bar).getMax());
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The click goes through the notification's own view, as a user's tap on the status bar
        // would.
        shownNotification().findViewById(R.id.noti_download_cancel).performClick();
        TestApplication.waitFor(() -> !activity.service.hasJob(1));
        // Ending the transaction lets the blocked save of episode 1 finish, so only that episode
        // gets a row.
        database.endTransaction();
        TestApplication.waitFor(() -> activity.downloadedEpisodes.size() == 1);

        assertEquals(1, rows().size());
        assertEquals(1, rows().get(0).getEpisodeNo());
        // The cancelled episode leaves no file for its first image.
        assertFalse(new File(DownloadDirectories.getTitleDirectory(activity, 1), "2/1.jpg").exists());
    }

    @Test
    public void stoppedScreenLeavesTheServiceAndRejoinsItWhenStartedAgain() {
        // A controller of its own lets the test step the lifecycle by hand.
        ActivityController<DownloaderActivity> controller = Robolectric.buildActivity(DownloaderActivity.class,
                new Intent().putExtra("title_no", 1)).setup();
        TestApplication.waitFor(() -> controller.get().connected);
        DownloaderService service = controller.get().service;
        controller.pause().stop();
        // Stopping the screen must clear the service's listener, and starting again must set it
        // once the screen reconnects.
        assertNull(service.listener);
        controller.start().resume();
        TestApplication.waitFor(() -> controller.get().connected);
        assertNotNull(service.listener);
    }

    @Test
    public void deletedDownloadCanBeDownloadedAgain() throws Exception {
        downloadAndWait(1, 1);
        // Deleted as the Downloads tab deletes: the row is flagged and the files go.
        Dao<DownloadEpisode, String> dao = activity.getHelper().getDownloadEpisodeDao();
        // Rows are keyed as "<title>/<episode>", the same form that firstImage uses.
        DownloadEpisode row = dao.queryForId("1/1");
        row.setDeleted(true);
        // The date is reset to the epoch, so a date from the last minute proves the new download
        // rewrote the row.
        row.setDownloadDate(new Date(0));
        dao.update(row);
        DownloadDirectories.deleteEpisode(activity, 1, 1);

        // A fresh screen is opened so it reloads the download state after the edit.
        open(1);
        downloadAndWait(1, 1);
        row = dao.queryForId("1/1");
        assertFalse(row.isDeleted());
        assertTrue(System.currentTimeMillis() - row.getDownloadDate().getTime() < 60000);
        assertTrue(new File(DownloadDirectories.getTitleDirectory(activity, 1), "1/3.jpg").exists());
    }

    @Test
    public void downloadedEpisodesPlayOfflineFromTheirFiles() throws Exception {
        open(3);
        downloadAndWait(1, 2);
        // Title 3 is downloaded and then opened in local mode, so the viewer reads the episode
        // from the stored files.
        AppPreferences.getInstance().setVisitViewer(true);
        EpisodeViewerActivity viewer = Robolectric.buildActivity(EpisodeViewerActivity.class,
                EpisodeViewerActivity.createIntent(activity, 3, 1).putExtra("localMode", true)).setup().get();
        // The image cache is keyed by the stored download path, so this waits until episode 3/1's
        // first picture has been decoded from its file.
        TestApplication.waitFor(() -> ImageCacheManager.getInstance().getBitmap(firstImage("3/1")) != null);
        // The episode's music begins at its second picture.
        VerticalViewer strip = viewer.findViewById(R.id.toon_image_list);
        // Scrolling down by one view height brings the second picture into view.
        strip.scrollTo(0, strip.getHeight());
        TestApplication.waitFor(() -> EpisodeViewerActivityTest.bgmPlayer(viewer).isPlaying());
        // The player holds its own descriptor; the app keeps the music file open no longer.
        assertEquals(0, openDescriptors(activity.getHelper().getDownloadEpisodeDao().queryForId("3/1").getBgmPath()));

        // The next button must move to episode 2, which is also downloaded, and show its number.
        viewer.findViewById(R.id.bt_episode_next).performClick();
        TestApplication.waitFor(() -> ImageCacheManager.getInstance().getBitmap(firstImage("3/2")) != null);
        assertEquals("#2", ((TextView) viewer.findViewById(R.id.episode_current_seq)).getText().toString());

        // An episode that is not among the downloads opens an empty viewer whose taps and moves
        // do nothing.
        EpisodeViewerActivity missing = Robolectric.buildActivity(EpisodeViewerActivity.class,
                EpisodeViewerActivity.createIntent(activity, 3, 3).putExtra("localMode", true)).setup().get();
        // Waits once after opening and once after the taps, so their queued database work and its
        // results are complete before the assertion.
        waitForDatabaseTasks();
        missing.findViewById(R.id.toon_image_list).performClick();
        missing.findViewById(R.id.bt_episode_next).performClick();
        waitForDatabaseTasks();
        assertEquals("", ((TextView) missing.findViewById(R.id.episode_current_seq)).getText().toString());
    }

    /** Lets the database tasks already queued end and hand their results to the screens. */
    private static void waitForDatabaseTasks() throws InterruptedException {
        // Both threads of the pool run these two only once every task queued before them is done.
        CountDownLatch running = new CountDownLatch(2);
        // Each task counts down and then blocks until both have started, so the latch reaches zero
        // only when both pool threads are free of earlier work.
        for (int i = 0; i < 2; i++) {
            ThreadPools.defaultExecutor().execute(() -> {
                running.countDown();
                try {
                    running.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the pool thread still sees the interruption.
                    Thread.currentThread().interrupt();
                }
            });
        }
        TestApplication.waitFor(() -> running.getCount() == 0);
        // Runs the results that the finished tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many of this process's open files are the given one (Linux lists them in /proc/self/fd). */
    private static int openDescriptors(String path) throws IOException {
        // The real path is used because the descriptor links resolve to real, absolute paths.
        Path file = new File(path).toPath().toRealPath();
        int count = 0;
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                count += file.equals(Files.readSymbolicLink(descriptor.toPath())) ? 1 : 0;
            } catch (IOException e) {
                // closed while the list was read
            }
        }
        return count;
    }

    /**
     * Returns the download path of the episode's image with the lowest sort order, which is also
     * its image cache key.
     */
    private String firstImage(String episodeId) {
        try {
            return activity.getHelper().getImageInfoDao().queryBuilder().orderBy("sortOrder", true)
                    .where().eq("episodeId", episodeId).queryForFirst().getDownloadPath();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }
}
