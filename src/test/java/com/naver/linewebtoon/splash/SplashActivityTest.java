/*
 * Runs the app start from the splash screen to the main screen and checks what it leaves behind in
 * the database, the broadcasts and the banner cache. Each test builds SplashActivity; waitForMain
 * then waits for it to finish and checks that MainActivity was started next. Tests that call
 * setVisitIntro(true) skip the intro video, which only the first test plays through. Database
 * reads go through the shared OrmLite helper, released after each test.
 */
package com.naver.linewebtoon.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.VideoView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.Offline;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.daily.DailyBannerCache;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start: splash, language choice, title sync into the database, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Releases the OrmLite helper taken through helper().
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void firstStartPlaysIntroThenOpensMainWithTitlesSaved() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView intro = splash.findViewById(R.id.intro_video);
        // Without setVisitIntro(true), the first start shows the intro video.
        assertEquals(View.VISIBLE, intro.getVisibility());

        // The end of the video is simulated by calling its completion listener directly, with null
        // for the player.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);

        waitForMain(splash);
        // Before main opens, the splash has also filled the daily banner cache with a bitmap.
        assertNotNull(DailyBannerCache.getInstance().consumeSlot().getBitmap());
        // The sync stores six titles; the day rows outnumber them because a title can run on
        // several weekdays.
        assertEquals(6, titles().size());
        // one row per weekday of each title
        assertEquals(9, helper().getDayTitleDao().countOf());
    }

    @Test
    public void failedTitleSyncEndsSplashWithoutWaitingOutItsTimeout() {
        AppPreferences.getInstance().setVisitIntro(true);
        // With Offline.urls given the default API host, the sync fails. The test shows that the
        // failure ends the splash without waiting out its timeout.
        Offline.urls(R.string.api_host_default);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitForMain(splash);
        // The sync reports its outcome in the titleUpdated broadcast. The default of true makes a
        // missing extra fail the check as well.
        Intent updated = shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "titleUpdated".equals(intent.getAction())).findFirst().get();
        assertFalse(updated.getBooleanExtra("result", true));
    }

    @Test
    public void thaiUserChoosesContentLanguageAndGetsItsTitles() throws Exception {
        // The operator is set before NetworkStatus.initialize, as in the promotion test. The
        // chooser then appears as a fragment tagged languageChooser.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("52001");
        NetworkStatus.initialize(app);
        AppPreferences.getInstance().setVisitIntro(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LanguageChooserDialog chooser = (LanguageChooserDialog) splash.getSupportFragmentManager().findFragmentByTag("languageChooser");

        // Accepts the chooser's preselected language without picking one; the checks below expect
        // TH.
        chooser.getDialog().findViewById(R.id.button_positive).performClick();

        waitForMain(splash);
        assertEquals(ContentLanguage.TH, AppPreferences.getInstance().getContentLanguage());
        // Only the chosen language's titles are stored, two of them.
        assertEquals(2, titles().size());
        for (Title title : titles()) {
            assertEquals("th", title.getLanguage());
        }
    }

    @Test
    public void mainScreenResumedAfterSyncUpdatesStoredScores() throws Exception {
        AppPreferences.getInstance().setVisitIntro(true);
        waitForMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Title title = titles().get(0);
        // The synced score is kept and the stored one set to 1, so the resume has to write the
        // server's value back.
        float score = title.getStarScoreAverage();
        title.setStarScoreAverage(1);
        helper().getTitleDao().update(title);

        // A fresh MainActivity goes through pause and resume; the resume is what updates the
        // stored scores.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();

        // Exact float equality holds because the expected value is the same server score written
        // back.
        TestApplication.waitFor(() -> storedScore(title) == score);
    }

    private void waitForMain(SplashActivity splash) {
        // Finishing alone is not enough: the next started activity must be MainActivity.
        TestApplication.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private OrmLiteOpenHelper helper() {
        return OpenHelperManager.getHelper(app, OrmLiteOpenHelper.class);
    }

    private float storedScore(Title title) {
        try {
            // the title DAO's object cache holds the instance changed above, not what the update wrote
            helper().getTitleDao().clearObjectCache();
            return helper().getTitleDao().queryForSameId(title).getStarScoreAverage();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    private List<Title> titles() throws Exception {
        return helper().getTitleDao().queryForAll();
    }
}
