/*
 * Tests the push path against the local API server. Registration runs during the app's own start,
 * and the stored push id is checked against the device record the server keeps. Messages are
 * driven by broadcasting the NNI message intent and then running whatever services it started.
 * Notifications are read from the shadow NotificationManager, and the challenge test also waits on
 * the usage log file.
 */
package com.naver.linewebtoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.android.gcm.GCMBaseIntentService;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.gak.GakTracker;
import com.naver.linewebtoon.common.gak.event.LogEvent;
import com.naver.linewebtoon.common.push.PushNotifier;
import com.naver.linewebtoon.episode.list.ChallengeEpisodeListActivity;
import com.naver.linewebtoon.server.LocalApiServer;
import com.naver.linewebtoon.title.MainActivity;
import com.nhn.nni.NNIBroadcastReceiver;
import com.nhn.nni.NNIIntent;
import com.nhn.npush.NPushMessaging;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Push registration at the app start, and push messages as the push service delivers them. */
@RunWith(RobolectricTestRunner.class)
public class NPushIntentServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registrationAtStartStoresTheIdTheServerAccepted() {
        // Registration starts with the app itself; this only waits until it has stored the NNI
        // target id.
        registeredAtStart();

        String id = AppPreferences.getInstance().getNpushId();
        // The server's device record for the stored id says which push channel registered it.
        assertEquals("NNI", LocalApiServer.store("devices").get(id).path("pushCode").asText());
    }

    @Test
    public void withoutNniTheRegistrationGoesThroughGcm() throws Exception {
        registeredAtStart();
        // the receiver as an app declares it without the NNI service: GCM's actions only
        ComponentName receiver = new ComponentName(app, NNIBroadcastReceiver.class);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addOrUpdateReceiver(packages.removeReceiver(receiver));
        packages.addIntentFilterForReceiver(receiver, new IntentFilter(GCMBaseIntentService.ACTION_REGISTRATION));

        // Registers again with both ids from resources, now that the receiver can only answer
        // GCM's action.
        PushNotifier.register(app, app.getString(R.string.nni_app_id), app.getString(R.string.gcm_app_number));

        // Done once the stored push id has become the id NPushMessaging keeps for GCM.
        TestApplication.waitFor(() -> AppPreferences.getInstance().getNpushId().equals(NPushMessaging.getData(app, "GCM Registration ID")));
        assertEquals("GCM", LocalApiServer.store("devices").get(AppPreferences.getInstance().getNpushId()).path("pushCode").asText());
    }

    @Test
    public void updatePushShowsOnlyForTheSignedInUserItNames() {
        // The stored login carries "neo-me", the neoId that the second push names and the first
        // does not.
        AppPreferences.getInstance().saveLogin("line", "user", "neo-me", "me", true);

        push("{\"title\":\"Skyward Blades\",\"content\":\"Episode 5\",\"pushType\":\"UPDATE\",\"neoId\":\"neo-other\",\"titleNo\":1,\"weekday\":\"MONDAY\"}");
        // An UPDATE push for another neoId makes no notification at all.
        assertTrue(notifications().isEmpty());

        push("{\"title\":\"Skyward Blades\",\"content\":\"Episode 5\",\"pushType\":\"UPDATE\",\"neoId\":\"neo-me\",\"titleNo\":1,\"weekday\":\"MONDAY\"}");
        // The list's first notification belongs to the second push, since the first made none.
        Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The weekday from the push travels into the intent that opens the main screen.
        assertEquals("MONDAY", opens.getStringExtra("weekday"));
    }

    @Test
    public void challengeUpdatePushOpensChallengeEpisodeListAndIsLogged() throws Exception {
        // a usage log as at the start, whose first upload (ten seconds on) won't empty the file meanwhile
        GakTracker.init(app);
        // This push names no neoId, yet it still produces a notification.
        push("{\"title\":\"New challenge episode\",\"content\":\"Episode 2\",\"pushType\":\"CHALLENGE_UPDATE\",\"titleNo\":1001}");

        // Sending the notification's PendingIntent starts the activity as a tap would, and
        // Robolectric queues it.
        notifications().get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ChallengeEpisodeListActivity.class.getName(), opened.getComponent().getClassName());
        // The titleNo from the JSON arrives as an int extra.
        assertEquals(1001, opened.getIntExtra("titleNo", 0));
        // The activity is built from the opened intent; the wait then looks for both words in the
        // log file.
        Robolectric.buildActivity(ChallengeEpisodeListActivity.class, opened).setup();
        File log = new File(app.getFilesDir(), "gak_repo/" + LogEvent.FILE_NAME);
        TestApplication.waitFor(() -> read(log).contains("pushMessage") && read(log).contains("fromNotification"));
    }

    private void registeredAtStart() {
        // NPushMessaging keeps the NNI target id, which the app stores as its push id once
        // registration ends.
        TestApplication.waitFor(() -> AppPreferences.getInstance().getNpushId().equals(NPushMessaging.getData(app, "NNI Target ID")));
    }

    /** A push message as the NNI service broadcasts it to the app. */
    private void push(String json) {
        // Explicit to the app's package, so only the app's receivers get it.
        app.sendBroadcast(new Intent(NNIIntent.ACTION_FROM_NNI_MESSAGE).putExtra("message", json).setPackage(app.getPackageName()));
        // Runs the receiver on the main looper before any service it started is run.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            TestApplication.runStartedServices();
        } catch (ClassNotFoundException e) {
            // runStartedServices throws a checked exception, turned into a test failure here.
            throw new AssertionError(e);
        }
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String read(File file) {
        try {
            // A log not yet written reads as empty, so waitFor keeps polling rather than failing.
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
