package com.naver.linewebtoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.naver.linewebtoon.download.DownloaderService;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's Application as the tests and the launcher run it. Robolectric gives no ANDROID_ID,
 * which the start-up reads for the device id, so one is put first. Robolectric also neither creates
 * a service that the app binds nor runs one that it starts, so this host does as a device would:
 * one instance of each bound service behind its binder, and the started intents handed on by
 * {@link #runStartedServices()}.
 */
public class TestApplication extends LineWebtoonApplication {

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Each test is a new device: its database helper opens this Application's database, not the last test's.
        OpenHelperManager.setHelper(null);
        super.onCreate();
        bindable(LineWebtoonService.class);
        bindable(DownloaderService.class);
    }

    private void bindable(Class<? extends Service> type) {
        Intent intent = new Intent(this, type);
        ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
        services.put(type.getName(), controller);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
                controller.get().onBind(intent));
    }

    /**
     * Lets the main looper (its clock moving on), the started services and the network run until
     * the condition holds, for at most ten seconds; fails if it never does.
     */
    public static void waitFor(BooleanSupplier condition) {
        try {
            for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                runStartedServices();
                Thread.sleep(10);
            }
        } catch (InterruptedException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Hands each intent the app started a service with to that service, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = app.services.get(name);
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            if (controller != null) {
                controller.withIntent(intent).startCommand(0, 1);
            } else if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
            } else {
                app.services.put(name, Robolectric.buildService(type, intent).create().startCommand(0, 1));
            }
        }
    }
}
