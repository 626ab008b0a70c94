/*
 * Exercises the notice library against the local server's catalogue through the app's screens.
 * emptyQueue resets the queue and the showing flag before each test, because both live in static
 * fields. sync sends the main screen's system-notice request and hands the answer to
 * NoticeCallback. show builds one open notice, merges it into the queue and displays it.
 * noticeScreen waits for the NoticeNotificationActivity intent and builds that activity from it.
 * dialog and click then act on the latest dialog, and queuedIds reads the queue back as ids.
 */
package jp.quatenex.common.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.setting.PreferenceAccessActivity;
import com.naver.linewebtoon.title.MainActivity;
import com.naver.linewebtoon.title.daily.NoticeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.notification.filter.ShowingOptionFilter;
import jp.quatenex.common.android.notice.json.JsonNoticeParser;
import jp.quatenex.common.android.notice.notification.NoticeActivityState;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.common.android.notice.notification.model.NoticeType;
import jp.quatenex.common.android.notice.notification.model.Notification;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Started-activity intents are read from this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyQueue() throws Exception {
        // the library keeps its queue and showing flag in static fields, across tests
        jp.quatenex.common.android.notice.notification.manager.NoticeManager.setNoticeList(new ArrayList<Notification>());
        NoticeActivityState.setShowing(false);
    }

    @Test
    public void onlyNoticesOpenNowAndForThisVersionShowOverTheMainScreen() {
        // Setting up the main screen is all it takes; noticeScreen then waits for the notice
        // screen it is expected to start.
        Robolectric.buildActivity(MainActivity.class).setup();
        noticeScreen();

        assertEquals("New season", shadowOf(dialog()).getTitle().toString());
        // the catalogue's closed maintenance and its force update for versions up to 0.9.0 are left out
        assertEquals(Collections.singletonList(101L), queuedIds());
    }

    @Test
    public void doNotShowSurvivesTheNextSync() {
        sync();
        NoticeNotificationActivity screen = noticeScreen();
        // The negative button is the do-not-show choice, and it finishes the notice screen.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());

        // The server sends the same notice again, so an empty queue shows that the choice outlived
        // the merge.
        sync();
        assertEquals(Collections.emptyList(), queuedIds());
    }

    @Test
    public void forceUpdateCannotBeDismissed() throws Exception {
        show(NoticeType.forceupdate);
        // Back is pressed on the dialog itself, and a force update dialog stays up.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());

        // The positive button starts a VIEW intent for the market link, and the dialog still shows
        // afterwards.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void maintenanceTerminateLeavesTheNoticeScreen() throws Exception {
        NoticeNotificationActivity screen = show(NoticeType.maintenance);
        // For maintenance the negative button moves the notice screen's task to the back.
        click(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(shadowOf(screen).isTaskMovedToBack());
    }

    @Test
    public void settingsShowTheBoardBadgeUntilTheBoardIsRead() {
        ActivityController<PreferenceAccessActivity> settings = Robolectric.buildActivity(PreferenceAccessActivity.class).setup();
        Preference notice = ((PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("lan_notice");
        // The badge is set asynchronously, so the icon is polled; new_notice is expected while the
        // board holds unread posts.
        TestApplication.waitFor(() -> notice.getIcon() != null);
        assertEquals(R.drawable.new_notice, shadowOf(notice.getIcon()).getCreatedFromResId());

        notice.getOnPreferenceClickListener().onPreferenceClick(notice);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeBoardActivity.class.getName(), intent.getComponent().getClassName());
        NoticeBoardActivity board = Robolectric.buildActivity(NoticeBoardActivity.class, intent).setup().get();
        // The board's list is taken to be the first child of its content view.
        ListView posts = (ListView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
        TestApplication.waitFor(() -> posts.getAdapter() != null);
        assertEquals(2, posts.getAdapter().getCount());

        // Pausing and resuming refreshes the badge, which should turn transparent now that the
        // board has been read.
        settings.pause().resume();
        TestApplication.waitFor(() -> shadowOf(notice.getIcon()).getCreatedFromResId() == R.drawable.transparent);
    }

    @Test
    public void aScreenMadeAfterALanguageChangeShowsTheBoardInThatLanguage() {
        Locale previous = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally even when an assertion
        // fails.
        Locale.setDefault(Locale.TAIWAN);
        try {
            ActivityController<PreferenceAccessActivity> settings = Robolectric.buildActivity(PreferenceAccessActivity.class).setup();
            assertEquals("TW", NoticeSettings.getCountry());
            Preference notice = ((PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content))
                    .findPreference("lan_notice");
            notice.getOnPreferenceClickListener().onPreferenceClick(notice);
            NoticeBoardActivity board = Robolectric.buildActivity(NoticeBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ListView posts = (ListView) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
            TestApplication.waitFor(() -> posts.getAdapter() != null);
            // the catalogue's one post in Chinese
            assertEquals(1, posts.getAdapter().getCount());
        } finally {
            Locale.setDefault(previous);
        }
    }

    /** The notice request the main screen makes, for system notices, answered as the app does. */
    private void sync() {
        // An atomic flag lets the callback set it from whichever thread answers, while waitFor
        // polls it.
        AtomicBoolean done = new AtomicBoolean();
        ShowingOptionFilter filter = new ShowingOptionFilter();
        filter.add(NoticeType.system);
        NoticeClient.requestNotices(true, filter, (success, result) -> {
            new NoticeCallback().onResult(success, result);
            done.set(true);
        });
        TestApplication.waitFor(done::get);
    }

    /** A notice of the type, open now, stored as a sync would and shown. */
    private NoticeNotificationActivity show(NoticeType type) throws Exception {
        long now = System.currentTimeMillis();
        // The notice goes through the library's JSON parser, so it has the fields a server answer
        // gives: opened a minute ago (60000 ms), closing in an hour (3600000 ms), shown
        // immediately and titled after its type.
        Notification notice = new JsonNoticeParser().parse(new JSONObject().put("id", 200).put("revision", 1)
                .put("status", "OPENED").put("type", type.name()).put("immediately", true).put("title", type.name())
                .put("marketAppLink", "market://details?id=" + app.getPackageName()).put("open", now - 60000).put("close", now + 3600000));
        jp.quatenex.common.android.notice.notification.manager.NoticeManager.mergeNotices(Collections.singletonList(notice), 0);
        // This unqualified NoticeManager is the class in the test's own package, not the queue
        // manager named in full above.
        NoticeManager.display(200);
        return noticeScreen();
    }

    private NoticeNotificationActivity noticeScreen() {
        // Peeking leaves the intent in place so that getNextStartedActivity can take it; the wait
        // ends only when the next started intent is the notice screen's.
        TestApplication.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && NoticeNotificationActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        return Robolectric.buildActivity(NoticeNotificationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog dialog() {
        // The most recent dialog of any kind is taken to be the notice's AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper runs what the click posted, so its effects are visible to the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Long> queuedIds() {
        List<Long> ids = new ArrayList<Long>();
        for (Notification notice : jp.quatenex.common.android.notice.notification.manager.NoticeManager.getNoticeList()) {
            ids.add(notice.getId());
        }
        return ids;
    }
}
