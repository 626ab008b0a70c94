/*
 * Seeds two downloaded episodes of title 1, one 31 days and one 29 days old, then opens the
 * download list for that title. Tapping the older, expired row must show the expired alert and
 * start nothing, while tapping the still-valid row must start the episode viewer in local mode for
 * episode 2.
 */
package com.naver.linewebtoon.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A title's downloaded episodes: each is valid for 30 days from its download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEpisodeListActivityTest {

    @Test
    public void expiredDownloadIsRefusedAndAValidOneOpensOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OrmLiteOpenHelper helper = OpenHelperManager.getHelper(app, OrmLiteOpenHelper.class);
        // One day in milliseconds, 86,400,000; the L suffix makes the multiplication run in long.
        long day = 24 * 3600 * 1000L;
        for (int episodeNo = 1; episodeNo <= 2; episodeNo++) {
            DownloadEpisode episode = new DownloadEpisode();
            episode.setId(1, episodeNo);
            episode.setTitleNo(1);
            episode.setEpisodeNo(episodeNo);
            // Episodes are tagged with the current content language, as the list is expected to
            // show only matching ones.
            episode.setContentLanguage(AppPreferences.getInstance().getContentLanguage().name());
            // Episode 1 is dated 31 days back, past the 30-day limit, and episode 2 is dated 29
            // days back, within it.
            episode.setDownloadDate(new Date(System.currentTimeMillis() - (episodeNo == 1 ? 31 : 29) * day));
            helper.getDownloadEpisodeDao().create(episode);
        }
        DownloadEpisodeListActivity activity = Robolectric.buildActivity(DownloadEpisodeListActivity.class,
                new Intent().putExtra("titleNo", 1)).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        TestApplication.waitFor(() -> list.getCount() == 2);

        // Newest episode first: episode 1, expired, is the second row.
        shadowOf(list).performItemClick(1);
        TestApplication.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.alert_expired_download), message.getText().toString());
        // The expired row must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(list).performItemClick(0);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(EpisodeViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("episodeNo", 0));
        // localMode tells the viewer to read the downloaded files instead of the server.
        assertTrue(viewer.getBooleanExtra("localMode", false));
    }
}
