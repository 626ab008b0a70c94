/*
 * Drives the episode viewer activities through Robolectric against the app's test server, checking
 * likes, favorites, the first-visit tutorial, challenge reports, deep-link parsing, recent-episode
 * storage and background music. Most tests start the viewer through open, which builds the
 * activity from its own intent factory and then blocks until the viewer fragment has its episode
 * info. The viewer fragment is always looked up by the viewer_container id. Sign-in state and the
 * visit-viewer preference are shared app-wide, so setUp resets the tutorial flag before each test
 * and tests that need a member call TestApplication.signIn first.
 */
package com.naver.linewebtoon.episode.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.episode.ViewerTutorialActivity;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.episode.item.widget.VerticalViewer;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.episode.list.model.Episode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The online viewers: likes, the challenge report and the recent episode. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeViewerActivityTest {

    /**
     * The Robolectric application of the running test, used to build intents and to read which
     * activities were started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Marks the viewer as already visited so opening it does not start the tutorial; only
        // firstVisitShowsTheTutorialOnce clears this flag.
        AppPreferences.getInstance().setVisitViewer(true);
    }

    /**
     * Builds the given viewer class from the base viewer's intent, with the class swapped so
     * subclasses such as the challenge viewer get the same extras, and blocks until the episode
     * info has loaded; titleNo picks the episode's title and the episode number is always 1.
     */
    private <T extends EpisodeViewerActivity> T open(Class<T> type, int titleNo) {
        T activity = Robolectric.buildActivity(type,
                EpisodeViewerActivity.createIntent(app, titleNo, 1).setClass(app, type)).setup().get();
        TestApplication.waitFor(() -> viewer(activity).episodeViewInfo != null);
        return activity;
    }

    /** The music player of the viewer's episode, online or offline. */
    public static BgmPlayer bgmPlayer(EpisodeViewerActivity activity) {
        return viewer(activity).getBgmPlayer();
    }

    /**
     * The viewer fragment is the one hosted in viewer_container; callers cast it further when they
     * need subclass fields.
     */
    private static EpisodeViewerBaseFragment viewer(EpisodeViewerActivity activity) {
        return (EpisodeViewerBaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewer_container);
    }

    @Test
    public void likeWithoutSignInOpensSignInAndWithSignInUpdatesTheCount() {
        EpisodeViewerActivity activity = open(EpisodeViewerActivity.class, 1);
        Button like = activity.findViewById(R.id.bt_episode_like);
        // The server's like count for title 1, episode 1 before anyone signed in likes it.
        assertEquals("101", like.getText().toString());
        like.performClick();
        // Without a member, the like button only starts the login screen and leaves the count
        // unchanged.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestApplication.signIn();
        EpisodeViewerBaseFragment viewer = viewer(activity);
        // Clearing the info first makes the wait below pass only after a fresh load triggered by
        // the login result; otherwise the stale info would satisfy it at once.
        viewer.episodeViewInfo = null;
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        TestApplication.waitFor(() -> viewer.episodeViewInfo != null);
        like.performClick();
        // The first like after a messenger sign-in asks once whether to share likes.
        TestApplication.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        share.getDialog().findViewById(R.id.button_negative).performClick();
        // The button becomes selected only after the server accepts the like, and the count rises
        // by one to 102.
        TestApplication.waitFor(like::isSelected);
        assertEquals("102", like.getText().toString());

        // The title's episode list then counts the like and marks it as the reader's (its oldest row).
        EpisodeListActivity list = Robolectric.buildActivity(EpisodeListActivity.class,
                EpisodeListActivity.createIntent(app, 1)).setup().get();
        ListView rows = list.findViewById(R.id.episode_list_view);
        // Position 2 is the third adapter row, which must be of view type 1 and already show the
        // updated count of 102 before the liked-icon check runs.
        TestApplication.waitFor(() -> list.getListAdapter().getCount() == 3 && list.getListAdapter().getItemViewType(2) == 1
                && "102".equals(((TextView) list.getListAdapter().getView(2, null, rows).findViewById(R.id.like_count)).getText().toString()));
        assertTrue(list.getListAdapter().getView(2, null, rows).findViewById(R.id.like_icon).isActivated());
    }

    @Test
    public void addToFavoritesAtTheEndIsKeptOnTheServer() {
        TestApplication.signIn();
        EpisodeViewerActivity activity = open(EpisodeViewerActivity.class, 1);
        // The add-favorite control only acts once the fragment has loaded the title.
        TestApplication.waitFor(() -> ((VerticalViewerFragment) viewer(activity)).title != null);
        TextView add = activity.findViewById(R.id.viewer_add_favorite);
        assertTrue(add.isEnabled());
        add.performClick();
        // Disabling after the tap signals that the server call succeeded.
        TestApplication.waitFor(() -> !add.isEnabled());

        // A fresh viewer for the same title reads the favorite back from the server, so its
        // control starts disabled with the already-added text.
        TextView later = open(EpisodeViewerActivity.class, 1).findViewById(R.id.viewer_add_favorite);
        TestApplication.waitFor(() -> !later.isEnabled());
        assertEquals(activity.getString(R.string.viewer_already_add_to_favorites), later.getText().toString());
    }

    @Test
    public void firstVisitShowsTheTutorialOnce() {
        // Clearing the visit flag is what makes open start the tutorial.
        AppPreferences.getInstance().setVisitViewer(false);
        open(EpisodeViewerActivity.class, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewerTutorialActivity.class.getName(), intent.getComponent().getClassName());
        ViewerTutorialActivity tutorial = Robolectric.buildActivity(ViewerTutorialActivity.class, intent).setup().get();
        ((View) tutorial.findViewById(R.id.close_tutorial).getParent()).performClick();
        TestApplication.waitFor(() -> tutorial.findViewById(R.id.tutorial_viewer_container2) != null);
        ((View) tutorial.findViewById(R.id.tutorial_viewer_container2).getParent()).performClick();
        // The tap on the second page finishes the tutorial.
        assertTrue(tutorial.isFinishing());

        open(EpisodeViewerActivity.class, 1);
        // The first visit set the flag again, so a second viewer starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void challengeReportSendsOnceAndASecondReportShowsAlreadyReported() {
        TestApplication.signIn();
        // Title 1001 is a challenge title on the test server, so the challenge viewer class is
        // opened.
        ChallengeEpisodeViewerActivity activity = open(ChallengeEpisodeViewerActivity.class, 1001);
        assertEquals(activity.getString(R.string.report_completed), report(activity));
        // The second report of the same episode by the same member yields the already-reported
        // toast.
        assertEquals(activity.getString(R.string.already_reported), report(activity));
    }

    /**
     * Taps report, confirms in the dialog tagged reportConfirm, waits for a new toast and returns
     * its message text; the toast count taken before the tap keeps an earlier toast from being
     * returned.
     */
    private static String report(ChallengeEpisodeViewerActivity activity) {
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.report_btn).performClick();
        TestApplication.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("reportConfirm") != null);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reportConfirm");
        confirm.getDialog().findViewById(R.id.button_positive).performClick();
        TestApplication.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void linkWithANonNumericEpisodeKeepsItsNumbersWhenRecreated() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("linewebtoon://viewer?titleNo=1&episodeNo=abc"))
                .setClass(app, EpisodeViewerActivity.class);
        ActivityController<EpisodeViewerActivity> controller = Robolectric.buildActivity(EpisodeViewerActivity.class, link).setup();
        // A non-numeric episode number parses to -1.
        assertEquals(-1, controller.get().episodeNo);
        // Recreating the activity runs its saved-state path, and both numbers must still read -1
        // afterwards.
        controller.recreate();
        assertEquals(-1, controller.get().titleNo);
        assertEquals(-1, controller.get().episodeNo);
    }

    @Test
    public void recentEpisodeIsSavedForTheMenuAndMyWebtoons() throws Exception {
        open(EpisodeViewerActivity.class, 1);
        OrmLiteOpenHelper helper = OpenHelperManager.getHelper(app, OrmLiteOpenHelper.class);
        // The recent row is written asynchronously after the viewer loads, so it is polled for.
        TestApplication.waitFor(() -> recent(helper) != null);
        RecentEpisode recent = recent(helper);
        assertEquals(1, recent.getEpisodeNo());
        assertEquals("WEBTOON", recent.getTitleType());
        assertTrue(recent.getTitleName().length() > 0);
        // The episode's own row, keyed by title, episode and type, is marked read at the same
        // time.
        assertTrue(helper.getEpisodeDao().queryForId(Episode.generateKey(1, 1, "WEBTOON")).isRead());
    }

    @Test
    public void bgmStartsAtItsImageAndPausesWithACall() {
        EpisodeViewerActivity activity = open(EpisodeViewerActivity.class, 3);
        // Title 3 is the test episode that carries background music.
        OnlineBgmPlayer bgm = (OnlineBgmPlayer) viewer(activity).getBgmPlayer();
        // Its image is the second one, which the first screen does not show yet.
        TestApplication.waitFor(() -> bgm.localPath != null);
        assertFalse(bgm.isPlaying());
        VerticalViewer strip = activity.findViewById(R.id.toon_image_list);
        // Scrolling down by one screen height brings the second image into view and starts
        // playback.
        strip.scrollTo(0, strip.getHeight());
        TestApplication.waitFor(bgm::isPlaying);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing state is checked with no wait, so the pause must happen synchronously on the
        // call-state change.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(bgm.isPlaying());
    }

    /**
     * Reads the recent row with id 1 and turns the checked SQLException into an AssertionError, so
     * callers, including waitFor conditions, need no try block and a database failure fails the
     * test.
     */
    private static RecentEpisode recent(OrmLiteOpenHelper helper) {
        try {
            return helper.getRecentEpisodeDao().queryForId(1);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
