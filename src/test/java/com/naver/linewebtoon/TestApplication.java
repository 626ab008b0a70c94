/*
 * Sets up each test's application in a fixed order: device id and media stub, a fresh database
 * helper, the local API server, the real start-up, then one controller per bound service. The
 * static helpers reach that state through RuntimeEnvironment. signIn walks the login screens;
 * waitFor advances the main looper and runStartedServices in turn. runStartedServices drains the
 * shadow's started-service queue into the services map, so a service started twice reuses one
 * instance.
 */
package com.naver.linewebtoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LineLoginActivity;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.auth.LoginBaseActivity;
import com.naver.linewebtoon.auth.RequireTermsAgreementActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.DownloaderService;
import com.naver.linewebtoon.server.LocalApiServer;
import com.nhn.android.neoid.ui.NeoIdTokenLoginActivity;

import java.io.IOException;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's Application as the tests and the launcher run it. Robolectric gives no ANDROID_ID,
 * which the start-up reads for the device id, so one is put first. Robolectric also neither creates
 * a service that the app binds nor runs one that it starts, so this host does as a device would:
 * one instance of each bound service behind its binder, and the started intents handed on by
 * {@link #runStartedServices()}. Robolectric's media player plays only media it is told of: each
 * sound the app plays is a minute long.
 */
public class TestApplication extends LineWebtoonApplication {

    /**
     * Keyed by class name. bindable fills it with bound services; runStartedServices adds started
     * ones that are neither bound nor IntentServices.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each test has its own files: the database helper an earlier test left open is closed, not reused.
        OpenHelperManager.getHelper(this, OrmLiteOpenHelper.class).close();
        // Clearing the static helper makes the next getHelper open a new one on this test's files.
        OpenHelperManager.setHelper(null);
        // The local server of this sandbox is up before the app's start calls it.
        try {
            LocalApiServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        bindable(LineWebtoonService.class);
        bindable(DownloaderService.class);
    }

    private void bindable(Class<? extends Service> type) {
        Intent intent = new Intent(this, type);
        // create() runs the service's onCreate, so the binder below comes from a live instance.
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        services.put(type.getName(), controller);
        // Every bindService with an equal intent then receives this instance's binder.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
                controller.get().onBind(intent));
    }

    /**
     * Signs the device's account in as a member, as its user would through the app: the messenger
     * button of the sign-in screen, then {@link #signIn(LoginBaseActivity)}.
     */
    public static void signIn() {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        // The click is expected to start LineLoginActivity, whose intent is then taken from the
        // started queue.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_login_line).performClick();
        signIn(Robolectric.buildActivity(LineLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
    }

    /**
     * Ends the sign-in that a provider's screen has begun: the NeoID token login against the local
     * server and, for an account that is no member yet, the terms agreed to.
     */
    public static void signIn(LoginBaseActivity login) {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        // started drops any other activities queued before the NeoID login screen.
        waitFor(() -> started(NeoIdTokenLoginActivity.class) != null);
        Robolectric.buildActivity(NeoIdTokenLoginActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // A member's login finishes on its own; a non-member's is sent to the terms screen
        // instead.
        waitFor(() -> login.isFinishing() || started(RequireTermsAgreementActivity.class) != null);
        if (!login.isFinishing()) {
            // The terms intent is kept so the result can be delivered against the same request.
            Intent intent = shadowOf(app).getNextStartedActivity();
            RequireTermsAgreementActivity terms = Robolectric.buildActivity(RequireTermsAgreementActivity.class, intent).setup().get();
            ((CheckBox) terms.findViewById(R.id.agree_checkbox)).setChecked(true);
            terms.findViewById(R.id.agreement_submit).performClick();
            waitFor(terms::isFinishing);
            // Hands the terms screen's result code back to the login screen as an activity result,
            // with no data.
            shadowOf(login).receiveResult(intent, shadowOf(terms).getResultCode(), null);
            waitFor(login::isFinishing);
        }
    }

    /** The next activity the app started if it is of the given type; others before it are dropped. */
    private static Intent started(Class<? extends Activity> type) {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        Intent intent;
        // Peeks first, so the matching intent stays queued for the caller to take.
        while ((intent = shadowOf(app).peekNextStartedActivity()) != null
                && !intent.getComponent().getClassName().equals(type.getName())) {
            shadowOf(app).getNextStartedActivity();
        }
        // Null when no activity of that type is queued, after everything else has been dropped.
        return intent;
    }

    /** The one instance of a service that the app binds. */
    public static Service service(Class<? extends Service> type) {
        // Only types in services can be asked for: those bound in onCreate or already started
        // through runStartedServices.
        return ((TestApplication) RuntimeEnvironment.getApplication()).services.get(type.getName()).get();
    }

    /**
     * Lets the main looper (its clock moving on), the started services and the network run until
     * the condition holds, for at most ten seconds; fails if it never does.
     */
    public static void waitFor(BooleanSupplier condition) {
        try {
            // At most 500 rounds. Each moves the looper clock 10 ms, runs started services and
            // sleeps 10 ms so background threads such as the network can progress.
            for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                runStartedServices();
                Thread.sleep(10);
            }
        } catch (InterruptedException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Checked once more after the last round, so a condition met in round 500 still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Hands each intent the app started a service with to that service, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the queue, so a service that starts another during its command is handled in the
        // same call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = app.services.get(name);
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            // A bound or already started service gets the intent on its single instance, with
            // flags 0 and start id 1.
            if (controller != null) {
                controller.withIntent(intent).startCommand(0, 1);
            } else if (IntentService.class.isAssignableFrom(type)) {
                // An IntentService gets a new instance per intent, and handleIntent runs its work
                // on this thread.
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                // Any other service is created once and kept, so its later intents go to the first
                // branch.
                app.services.put(name, Robolectric.buildService(type, intent).create().startCommand(0, 1));
            }
        }
    }
}
