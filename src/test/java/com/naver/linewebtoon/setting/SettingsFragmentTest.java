/*
 * Drives the settings screens against the local server and checks outcomes by asking the server,
 * not by reading the switches. tap finds a preference by key in the activity's PreferenceFragment
 * list and clicks its row. serverAlarms sends a fresh alarm-info request for the device's push id
 * and waits for the answer. titleLanguages sums up the languages present in the title table. The
 * alarm test keeps a fixed order: push registration first, then the screen's own alarm load, then
 * the taps.
 */
package com.naver.linewebtoon.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.server.LocalApiServer;
import com.naver.linewebtoon.setting.model.AlarmInfoResult;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen: alarms kept on the server, the content language, the help page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        preferences = AppPreferences.getInstance();
    }

    @Test
    public void alarmsTurnedOffAreStoredOnTheServerAndTheLastOneUnregistersPush() {
        // The app's start registers the device for push with the server.
        TestApplication.waitFor(() -> preferences.isNpushRegister() && !preferences.getNpushId().isEmpty());
        // The screen shows the server's switches once they come: a tap is made after that, as a user's would be.
        AtomicBoolean alarmsShown = new AtomicBoolean();
        // compareAndSet from false latches the flag. Once an alarm-get request has finished it
        // stays true, because later requests cannot reset it.
        RequestManager.getRequestQueue().addRequestFinishedListener(
                request -> alarmsShown.compareAndSet(false, request.getUrl().contains("/app/alarm/get?")));
        ActivityController<PreferenceAccessActivity> controller = Robolectric.buildActivity(PreferenceAccessActivity.class).setup();
        TestApplication.waitFor(alarmsShown::get);
        Activity settings = controller.get();
        tap(settings, "new_title_alarm");
        // Only the new-title switch is off, so the device stays registered for push.
        TestApplication.waitFor(() -> !serverAlarms().isNewTitleAlarm());
        assertTrue(preferences.isNpushRegister());

        tap(settings, "my_alarm");
        tap(settings, "event_alarm");
        // With the new-title, my and event alarms all off, push is unregistered.
        TestApplication.waitFor(() -> !preferences.isNpushRegister());
        AlarmInfoResult.AlarmInfo alarms = serverAlarms();
        assertFalse(alarms.isMyAlarm() || alarms.isEventAlarm());

        // turned on again as the user leaves the screen, before the server answers
        tap(settings, "my_alarm");
        // Destroying the screen right after the tap, with the request still out, must not lose the
        // change. Push must come back and the server must store my alarm as on.
        controller.pause().stop().destroy();
        TestApplication.waitFor(preferences::isNpushRegister);
        assertTrue(serverAlarms().isMyAlarm());
    }

    @Test
    public void contentLanguageChangeClearsTheOldTitlesAndLoadsTheNewOnes() {
        ContentLanguageActivity activity = Robolectric.setupActivity(ContentLanguageActivity.class);
        TestApplication.waitFor(() -> activity.isBound);
        activity.isRefreshable();
        // Before the change the database holds only English titles.
        TestApplication.waitFor(() -> titleLanguages(activity).equals("[en]"));

        tap(activity, "contentLanguage");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the third entry of the language list; the checks below expect it to be zh-hant.
        shadowOf(choice).clickOnItem(2);
        // The list closes its dialog from a runnable posted to the dialog's window, which
        // Robolectric does not run: closed here as it would be.
        choice.dismiss();
        // A different latest dialog means the next dialog has opened after the choice; its
        // positive button applies the change.
        TestApplication.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != choice);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "[zh-hant]" alone means the English titles were removed and the new language's titles
        // stored.
        TestApplication.waitFor(() -> titleLanguages(activity).equals("[zh-hant]"));
        assertEquals("zh-hant", preferences.getContentLanguage().getCode());
    }

    @Test
    public void helpOpensTheHelpPageOfTheContentLanguage() {
        preferences.setContentLanguage("th");
        Activity settings = Robolectric.setupActivity(PreferenceAccessActivity.class);
        tap(settings, "help_page");
        Intent help = shadowOf(settings).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(SettingWebViewActivity.class, help).setup().get()
                .findViewById(R.id.setting_web_view);
        // The help URL carries the content language as its lang parameter, here th.
        assertEquals(LocalApiServer.HOST + "/web/help/app?lang=th", shadowOf(page).getLastLoadedUrl());
    }

    /** Taps the entry with the given key in the activity's preference list. */
    private static void tap(Activity activity, String key) {
        // The settings fragment sits in the activity's content view; its ListView holds the
        // preference rows.
        ListView list = ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content))
                .getView().findViewById(android.R.id.list);
        ListAdapter entries = list.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Rows that are not Preference objects are skipped. The first row whose key matches is
            // clicked, with its position also passed as the row id.
            if (entries.getItem(i) instanceof Preference && key.equals(((Preference) entries.getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing key fails the test at once instead of tapping nothing.
        throw new AssertionError("no entry " + key);
    }

    /** The alarm switches the server holds for this device. */
    private AlarmInfoResult.AlarmInfo serverAlarms() {
        AtomicReference<AlarmInfoResult> result = new AtomicReference<>();
        // The request carries this device's push id, so the answer shows what the server stored,
        // not what the screen displays.
        RequestManager.getInstance().add(new ApiRequest<>(ApiUrls.getUrl(R.id.api_get_alarm_info, preferences.getNpushId()),
                AlarmInfoResult.class, result::set));
        // Polls until the response listener has stored the parsed result.
        TestApplication.waitFor(() -> result.get() != null);
        return result.get().getAlarmInfo();
    }

    /** The languages of the titles in the database, e.g. "[en]". */
    private static String titleLanguages(ContentLanguageActivity activity) {
        // A TreeSet drops duplicates and sorts, so toString gives e.g. "[en]" for one language and
        // "[en, th]" for two, whatever the row order.
        TreeSet<String> languages = new TreeSet<>();
        try {
            for (Title title : activity.getHelper().getTitleDao().queryForAll()) {
                languages.add(title.getLanguage());
            }
        } catch (SQLException e) {
            // Rethrown as an unchecked AssertionError, so callers, including lambdas passed to
            // waitFor, need no throws clause.
            throw new AssertionError(e);
        }
        return languages.toString();
    }
}
