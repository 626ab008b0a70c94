/*
 * Drives the app screen by screen under Robolectric. The first activity comes from system
 * properties or the launcher intent. Each screen is built and run, with the looper, started
 * services and video completions advancing, until it finishes or ten simulated seconds pass; it is
 * then drawn and printed, and the next activity it started is followed. The loop shares the shadow
 * application's started-activity queue, ShadowDialog's list and the static ENDED set, for at most
 * six screens.
 */
package com.naver.linewebtoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.naver.linewebtoon.title.model.Title;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the README's start command does: the local API server, then the launcher
 * activity (or -Dactivity=<class> with -Dextras=name=value,..., after the titles sync as at a
 * start), following each activity it starts;
 * -DsignIn=true signs a member in first; -Dtype=<text> types the text into the first screen's first
 * text field.
 * Each screen is saved as target/screens/NN-Name.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        if (Boolean.getBoolean("signIn")) {
            TestApplication.signIn();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("activity", "");
        // An explicit activity is opened with ACTION_MAIN and any extras, but with no launcher
        // category.
        if (!name.isEmpty()) {
            // The titles a device holds from its earlier starts: the app's own sync, as the splash runs it.
            AtomicBoolean synced = new AtomicBoolean();
            RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent updated) {
                    synced.set(true);
                }
            }, new IntentFilter(Title.ACTION_TITLE_UPDATED));
            ((LineWebtoonService) TestApplication.service(LineWebtoonService.class)).requestTitleData(true);
            TestApplication.waitFor(synced::get);
        } else {
            // The launcher entry is found by resolving the app's own MAIN/LAUNCHER intent, as a
            // home screen would.
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        }
        // Extras come as comma-separated name=value pairs; for example,
        // titleNo=1,weekday=MONDAY,free=true gives an int 1, the string MONDAY and a boolean true.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            // Nine digits at most always fit an int, so parseInt cannot overflow; a longer number
            // stays a string.
            if (pair[1].matches("-?\\d{1,9}")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else if (pair[1].matches("true|false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        // Stops early when a screen starts no further activity.
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // Counted before the activity is built, so show can tell the dialogs this screen
            // opened from earlier ones.
            int dialogs = ShadowDialog.getShownDialogs().size();
            Activity activity = Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
            if (screen == 1) {
                type(activity.getWindow().getDecorView(), System.getProperty("type", ""));
            }
            // Up to 100 rounds of 100 ms looper time, ten simulated seconds, ending early once the
            // activity finishes. Each round also runs started services, ends shown videos and
            // sleeps 50 ms so background threads can progress.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                TestApplication.runStartedServices();
                endVideos(activity.getWindow().getDecorView());
                Thread.sleep(50);
            }
            show(activity, screen, dialogs);
            // Takes the next started activity off the queue; null ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            name = intent == null ? null : intent.getComponent().getClassName();
        }
    }

    /** Saves the screen, with the last dialog it has shown (after the first {@code dialogs}) if that shows. */
    private static void show(Activity activity, int screen, int dialogs) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only a dialog added to the shown list after this screen was built counts, and only the
        // newest of those.
        Dialog dialog = shown.size() > dialogs ? shown.get(shown.size() - 1) : null;
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
        // The bitmap covers the larger of screen and dialog in each dimension. It is at least 1
        // pixel, since createBitmap rejects a zero size and an unlaid-out view reports 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.max(root.getWidth(), top.getWidth())),
                Math.max(1, Math.max(root.getHeight(), top.getHeight())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // a dialog the screen shows, over its middle
        canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
        // With no dialog, top is root, so the translate is 0 and the screen is simply drawn twice.
        top.draw(canvas);
        File file = new File("target/screens", String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + file);
        printTexts(root);
        if (top != root) {
            printTexts(top);
        }
    }

    /** Types the text into the first text field of the screen, as a user would key it in. */
    private static boolean type(View view, String text) {
        // Depth-first: the first EditText in child order gets the text, and returning true stops
        // the search so no other field is filled.
        if (view instanceof EditText) {
            ((EditText) view).append(text);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (type(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so a VideoView stays ended across rounds and screens and its completion listener
     * fires only once.
     */
    private static final Set<View> ENDED = new HashSet<>();

    /** A video that shows plays to its end at once. */
    private static void endVideos(View view) {
        // Only a shown VideoView with a completion listener is completed; add returns false for
        // one already ended.
        if (view instanceof VideoView && view.isShown() && shadowOf((VideoView) view).getOnCompletionListener() != null && ENDED.add(view)) {
            shadowOf((VideoView) view).getOnCompletionListener().onCompletion(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
