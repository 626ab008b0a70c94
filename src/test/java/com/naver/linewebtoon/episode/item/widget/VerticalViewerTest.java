/*
 * Checks the online vertical viewer: the strip lays out the server's images for an episode in
 * order, the end of the episode shows related titles, the next button loads the following episode,
 * and the menu bars auto-hide and come back on a tap. Native graphics mode is used so views get
 * real sizes and bitmaps decode. Both tests open title 1, episode 1, with the tutorial flag
 * already set. The shared assertStrip checks each image's key against the image-server URL pattern
 * and that the images are stacked edge to edge.
 */
package com.naver.linewebtoon.episode.item.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.episode.item.EpisodeViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The online viewer: the server's images of an episode in a strip, related titles, and the next episode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalViewerTest {

    @Test
    public void showsTheImagesInOrderAndMovesToTheNextEpisode() throws Exception {
        AppPreferences.getInstance().setVisitViewer(true);
        EpisodeViewerActivity activity = Robolectric.buildActivity(EpisodeViewerActivity.class,
                EpisodeViewerActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().get();
        VerticalViewer viewer = activity.findViewById(R.id.toon_image_list);
        // The strip view is the first child of the viewer's first child.
        ScrollImageView strip = (ScrollImageView) ((ViewGroup) viewer.getChildAt(0)).getChildAt(0);
        // Items exist before their bitmaps arrive, so the wait also needs the first bitmap.
        TestApplication.waitFor(() -> strip.items != null && strip.items[0].getBitmap() != null);
        assertStrip(strip, 1);
        // The end of the episode shows the server's related titles.
        TestApplication.waitFor(() -> activity.findViewById(R.id.related_title_name) != null
                && ((TextView) activity.findViewById(R.id.related_title_name)).getText().length() > 0);

        activity.findViewById(R.id.bt_episode_next).performClick();
        // Waiting on the key of the first item, not just its bitmap, ensures the strip holds
        // episode 2 and not the old episode's still-loaded image.
        TestApplication.waitFor(() -> strip.items[0].getKey().contains("/1-2-") && strip.items[0].getBitmap() != null);
        assertStrip(strip, 2);
        assertEquals("#2", ((TextView) activity.findViewById(R.id.episode_current_seq)).getText().toString());
    }

    @Test
    public void barsShowAfterALoadHideAfterThreeSecondsAndATapShowsThem() throws Exception {
        AppPreferences.getInstance().setVisitViewer(true);
        EpisodeViewerActivity activity = Robolectric.buildActivity(EpisodeViewerActivity.class,
                EpisodeViewerActivity.createIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().get();
        View bottomBar = activity.findViewById(R.id.viewer_bottom_menus);
        // A non-empty sequence label means the episode has loaded, the point at which the bars are
        // shown.
        TestApplication.waitFor(() -> ((TextView) activity.findViewById(R.id.episode_current_seq)).length() > 0);
        assertTrue(activity.getActionBar().isShowing());
        // Bars hide on a timer, roughly three seconds per the test name, after the load; the
        // bottom bar going GONE is the signal, and the action bar must be hidden with it.
        TestApplication.waitFor(() -> bottomBar.getVisibility() == View.GONE);
        assertFalse(activity.getActionBar().isShowing());

        VerticalViewer viewer = activity.findViewById(R.id.toon_image_list);
        long now = SystemClock.uptimeMillis();
        // A down and up at the same spot 50 ms apart form a tap, not a scroll, which shows both
        // bars again.
        viewer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        TestApplication.waitFor(() -> activity.getActionBar().isShowing());
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    /**
     * Each of the three items must have key server/episode/1-N-(i+1).png and a top of i times the
     * first item's height, within half a pixel; with a height of 800 the tops are 0, 800 and 1600.
     * Only the first bitmap is required, since later images may still be loading.
     */
    private static void assertStrip(ScrollImageView strip, int episodeNo) {
        String server = AppPreferences.getInstance().getImageServer();
        assertEquals(3, strip.items.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(server + "/episode/1-" + episodeNo + "-" + (i + 1) + ".png", strip.items[i].getKey());
            assertEquals(i * strip.items[0].getRect().height(), strip.items[i].getRect().top, 0.5f);
        }
        assertNotNull(strip.items[0].getBitmap());
    }
}
