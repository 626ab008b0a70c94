/*
 * Opens the episode list of challenge title 1001 on the test server and checks that its two
 * episodes are listed newest first under the title header. It then taps the row for episode 1 and
 * checks that the challenge viewer, not the regular viewer, is started with that title and episode
 * in its extras.
 */
package com.naver.linewebtoon.episode.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.episode.item.ChallengeEpisodeViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric; the title number and expected title name come from the test server's
 * catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeEpisodeListActivityTest {

    @Test
    public void challengeTitleShowsItsEpisodesAndOpensTheChallengeViewer() throws Exception {
        ChallengeEpisodeListActivity activity = Robolectric.buildActivity(ChallengeEpisodeListActivity.class,
                ChallengeEpisodeListActivity.createIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
        // Waiting on view type 1 at adapter position 1 ensures the episode rows, not just
        // placeholders, are in the adapter.
        TestApplication.waitFor(() -> activity.adapter.getCount() == 2 && activity.adapter.getItemViewType(1) == 1);
        // Episodes are held newest first: 2, then 1.
        assertEquals(2, activity.episodeItems.get(0).getEpisodeNo());
        assertEquals(1, activity.episodeItems.get(1).getEpisodeNo());
        assertEquals("Paper Planets", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // List position 2 is the second episode row, under the header.
        ListView list = activity.findViewById(R.id.episode_list_view);
        list.performItemClick(null, 2, 2);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChallengeEpisodeViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The started viewer receives the title and episode numbers as int extras named titleNo
        // and episodeNo.
        assertEquals(1001, viewer.getIntExtra("titleNo", 0));
        assertEquals(1, viewer.getIntExtra("episodeNo", 0));
    }
}
