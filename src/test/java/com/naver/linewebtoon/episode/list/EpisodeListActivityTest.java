/*
 * Exercises the webtoon episode list against the local test server: paging, read and downloaded
 * marks, sharing, star scores and favorites. open builds the list from its intent factory and
 * waits until the first adapter row is of view type 1, which the tests treat as the list being
 * loaded. Tests seed the local database through the ORMLite helper or clear a server store before
 * acting, then poll with TestApplication.waitFor because the server calls return asynchronously.
 * State held by LocalApiServer stores persists across requests, so each test that inspects a store
 * clears it first.
 */
package com.naver.linewebtoon.episode.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.model.DownloadEpisode;
import com.naver.linewebtoon.episode.PreviewEpisode;
import com.naver.linewebtoon.episode.list.model.Episode;
import com.naver.linewebtoon.server.LocalApiServer;
import com.naver.linewebtoon.share.ShareTarget;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The episode list of a webtoon title against the local server, whose title 4 has 40 episodes. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeListActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Blocks until the adapter has rows and row 0 is of view type 1, so callers can read rows at
     * once.
     */
    private EpisodeListActivity open(int titleNo) {
        EpisodeListActivity activity = Robolectric.buildActivity(EpisodeListActivity.class,
                EpisodeListActivity.createIntent(app, titleNo)).setup().get();
        TestApplication.waitFor(() -> activity.getListAdapter().getCount() > 0
                && activity.getListAdapter().getItemViewType(0) == 1);
        return activity;
    }

    @Test
    public void listPagesIn30sAndMarksReadAndDownloadedEpisodes() throws Exception {
        OrmLiteOpenHelper helper = OpenHelperManager.getHelper(app, OrmLiteOpenHelper.class);
        // Episode 40 of title 4 is stored as read, so its row must show as activated.
        Episode read = new Episode();
        read.setTitleNo(4);
        read.setEpisodeNo(40);
        read.setTitleType("WEBTOON");
        read.setRead(true);
        helper.getEpisodeDao().createOrUpdate(read);
        // Episode 39 is stored as downloaded, so its row must show the downloaded state.
        DownloadEpisode downloaded = new DownloadEpisode();
        downloaded.setId(4, 39);
        downloaded.setTitleNo(4);
        downloaded.setEpisodeNo(39);
        helper.getDownloadEpisodeDao().createOrUpdate(downloaded);
        // Releases the helper taken above; the activity takes its own.
        OpenHelperManager.releaseHelper();

        EpisodeListActivity activity = open(4);
        // The list sizes to all 40 episodes at once but fills only the first page of 30, newest
        // first, so indexes 0 to 29 hold episodes 40 down to 11 and index 30 onward hold
        // PreviewEpisode placeholders.
        assertEquals(40, activity.episodes.size());
        assertEquals(40, activity.episodes.get(0).getEpisodeNo());
        assertEquals(11, activity.episodes.get(29).getEpisodeNo());
        assertTrue(activity.episodes.get(30) instanceof PreviewEpisode);

        ListView list = activity.findViewById(R.id.episode_list_view);
        EpisodeListAdapter<?> adapter = activity.getListAdapter();
        // The read mark is applied asynchronously, so the activated state of row 0 is polled.
        TestApplication.waitFor(() -> adapter.getView(0, null, list).isActivated());
        View downloadedRow = adapter.getView(1, null, list);
        assertFalse(downloadedRow.isActivated());
        assertEquals(app.getString(R.string.downloaded_state),
                ((TextView) downloadedRow.findViewById(R.id.download_status)).getText().toString());
        assertEquals("", ((TextView) adapter.getView(0, null, list).findViewById(R.id.download_status)).getText().toString());
        // A row whose episode the realtime data leaves out shows no like count.
        adapter.setRealtimeData(new SparseArray<>());
        assertEquals("", ((TextView) adapter.getView(0, null, list).findViewById(R.id.like_count)).getText().toString());

        // Selecting the last row reaches the placeholders and loads the second page, which
        // replaces them with episodes 10 down to 1.
        list.setSelection(list.getCount() - 1);
        TestApplication.waitFor(() -> !(activity.episodes.get(39) instanceof PreviewEpisode)
                && activity.episodes.get(39).getEpisodeNo() == 1);
        assertEquals(10, activity.episodes.get(30).getEpisodeNo());
    }

    @Test
    public void eachShareTargetGetsTheTitleAndLinkAndIsLogged() {
        // The server's share log store is emptied so the final count reflects only this test's
        // shares.
        LocalApiServer.store("shareLogs").clear();
        EpisodeListActivity activity = open(1);
        // Saved so the default locale can be restored after the loop changes it for each target.
        Locale locale = Locale.getDefault();
        for (ShareTarget target : ShareTarget.values()) {
            // The Chinese region's dialog holds the Chinese services.
            Locale.setDefault(EnumSet.of(ShareTarget.line, ShareTarget.facebook, ShareTarget.twitter).contains(target)
                    ? Locale.US : Locale.CHINA);
            shadowOf(activity).clickMenuItem(R.id.action_share);
            // Runs the pending transaction so the share dialog can be found by its tag right away.
            activity.getFragmentManager().executePendingTransactions();
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("shareDialogFragment");
            for (int id : new int[] {R.id.share_line_image_button, R.id.share_facebook_image_button, R.id.share_twitter_image_button,
                    R.id.share_weibo_image_button, R.id.share_qq_image_button, R.id.share_renren_image_button, R.id.share_wechat_button}) {
                // Only the button belonging to the current target is clicked; the rest of the
                // array is skipped.
                if (target.matchesButtonId(id)) {
                    dialog.getDialog().findViewById(id).performClick();
                }
            }
            activity.getFragmentManager().executePendingTransactions();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Targets that launch a URI carry the text in the decoded data string; the others
            // carry it in the subject and text extras, which are concatenated.
            String text = intent.getData() != null ? Uri.decode(intent.getDataString())
                    : intent.getStringExtra(Intent.EXTRA_SUBJECT) + intent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(target + ": " + text, text.contains("The Lantern Keeper"));
            assertTrue(target + ": " + text, text.contains(LocalApiServer.HOST + "/title?titleNo=1"));
        }
        Locale.setDefault(locale);
        // One log per target is expected, which is why the store was cleared at the start.
        TestApplication.waitFor(() -> LocalApiServer.store("shareLogs").size() == ShareTarget.values().length);
        Set<String> labels = new HashSet<>();
        for (JsonNode log : LocalApiServer.store("shareLogs").values()) {
            assertEquals(1, log.path("titleNo").asInt());
            labels.add(log.path("label").asText());
        }
        // Every target must log a distinct label, so two targets sharing a label would fail here.
        assertEquals(ShareTarget.values().length, labels.size());
    }

    @Test
    public void sentStarScoreUpdatesTheHeaderAndIsShownAsMine() {
        TestApplication.signIn();
        EpisodeListActivity activity = open(4);
        StarScoreDialogFragment dialog = openStarScore(activity);
        // A touch in the seventh of the bar's ten slices gives score 7.
        RatingBar bar = dialog.ratingBar;
        // A touch at 65% of the bar's width sets the rating, and the x position depends on the bar
        // having been laid out.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.65f, 1, 0));
        dialog.getDialog().findViewById(R.id.set_star_score_send).performClick();
        // The server's average of the catalogue's 8.2 and my 7.
        TextView score = activity.findViewById(R.id.score);
        TestApplication.waitFor(() -> score.getText().toString().equals("7.60"));
        // The header bar shows half the score: 7 appears as 3.5 stars.
        assertEquals(3.5f, ((RatingBar) activity.findViewById(R.id.rating_bar)).getRating(), 0);

        // A new list for the same title reads my score back from the server, showing the number 7
        // and 3.5 stars in the dialog.
        StarScoreDialogFragment again = openStarScore(open(4));
        TestApplication.waitFor(() -> again.scoreText.getText().toString().equals("7"));
        assertEquals(3.5f, again.ratingBar.getRating(), 0);
    }

    /**
     * Taps rate, waits for the dialog tagged starScoreDialogFragment, then waits until its bar has
     * a width so touch coordinates scaled by that width are meaningful.
     */
    private static StarScoreDialogFragment openStarScore(EpisodeListActivity activity) {
        activity.findViewById(R.id.rate_button).performClick();
        TestApplication.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("starScoreDialogFragment") != null);
        StarScoreDialogFragment dialog = (StarScoreDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("starScoreDialogFragment");
        TestApplication.waitFor(() -> dialog.ratingBar.getWidth() > 0);
        return dialog;
    }

    @Test
    public void favoriteAsksForSignInThenTogglesOnTheServer() {
        // Cleared so serverHasFavorite sees only favorites added by this test.
        LocalApiServer.store("favorites").clear();
        EpisodeListActivity activity = open(2);
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        // Without sign-in the favorite menu only starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestApplication.signIn();
        EpisodeListActivity signedIn = open(2);
        shadowOf(signedIn).clickMenuItem(R.id.action_favorite);
        // The first tap adds the favorite once the server confirms, and the second removes it.
        TestApplication.waitFor(signedIn::getFavorite);
        assertTrue(serverHasFavorite(2));
        shadowOf(signedIn).clickMenuItem(R.id.action_favorite);
        TestApplication.waitFor(() -> !signedIn.getFavorite());
        assertFalse(serverHasFavorite(2));
    }

    /**
     * Scans every value in the favorites store, each iterated as a list of entries, for an entry
     * with this title number and the WEBTOON type; an empty store gives false.
     */
    private static boolean serverHasFavorite(int titleNo) {
        for (JsonNode favorites : LocalApiServer.store("favorites").values()) {
            for (JsonNode favorite : favorites) {
                if (favorite.path("titleNo").asInt() == titleNo && favorite.path("webtoonType").asText().equals("WEBTOON")) {
                    return true;
                }
            }
        }
        return false;
    }
}
