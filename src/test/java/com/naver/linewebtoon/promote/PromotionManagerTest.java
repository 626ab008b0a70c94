/*
 * Checks that the main screen, with Thai as the content language and a SIM operator set, opens the
 * attendance promotion page and then holds back further promotion requests. The first test polls
 * the activities the app has started until the promotion viewer appears, then pauses and resumes
 * the main screen to see that no second request is queued that day. The second test opens the
 * viewer directly, passes the seven-days-close link to its web client and clears the stored visit
 * day, so only the week stop can block the next request. promotionRequested reads the shared
 * request queue without removing anything from it.
 */
package com.naver.linewebtoon.promote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.server.LocalApiServer;
import com.naver.linewebtoon.title.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Thai attendance promotion: asked for once a day, its page opened while the event is open. */
@RunWith(RobolectricTestRunner.class)
public class PromotionManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before each test so both the main screen and PromotionManager see Thai as the
        // content language.
        AppPreferences.getInstance().setContentLanguage("th");
    }

    @Test
    public void thaiMainScreenOpensThePromotionPageAndDoesNotAskTwiceOnOneDay() {
        // The operator is set before NetworkStatus.initialize is called, so whatever that call
        // reads from the telephony service already includes it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("52001");
        NetworkStatus.initialize(app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AtomicReference<Intent> page = new AtomicReference<>();
        // The promotion answer comes asynchronously, so started activities are polled until the
        // viewer shows up. Once found, the intent is kept and not searched for again, because each
        // poll empties the started-activity list.
        TestApplication.waitFor(() -> {
            if (page.get() == null) {
                page.set(startedPromotion());
            }
            return page.get() != null;
        });
        // Starting the viewer is not enough: its url must point at the attendance path on the
        // local server.
        assertTrue(page.get().getStringExtra("url").startsWith(LocalApiServer.HOST + "/web/promotion/attendance/"));

        // A pause and resume on the same day must not send the request again; promotionRequested
        // would find it still waiting in the queue.
        main.pause().resume();
        assertFalse(promotionRequested());
    }

    /**
     * Takes started intents in order until one targets ThaiEventViewerActivity, and returns null
     * when the list runs out. Intents for any other screen are consumed and dropped along the way.
     */
    private Intent startedPromotion() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(ThaiEventViewerActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void sevenDaysCloseOnThePageStopsThePromotionForAWeek() {
        Intent intent = new Intent(app, ThaiEventViewerActivity.class).putExtra("url", LocalApiServer.HOST + "/web/promotion/attendance/guest")
                .putExtra("isolate", true);
        ThaiEventViewerActivity page = Robolectric.buildActivity(ThaiEventViewerActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.webview);

        // The close link is passed straight to the page's WebViewClient, the same path a link
        // tapped in the page would take.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LocalApiServer.HOST + "/promotion/thaiAttendanceEventSevenDaysClose");

        assertTrue(page.isFinishing());
        // the next day
        app.getSharedPreferences("promotionPreferences", 0).edit().remove("lastVisitDay").commit();
        // With the stored visit day removed, the once-a-day check no longer blocks a request, so
        // only the stop set by the close link can keep one out of the queue.
        new PromotionManager(app).requestPromotionInfo();
        assertFalse(promotionRequested());
    }

    /** Whether a promotion request is on its way (it stays in the queue until its answer is handled). */
    private static boolean promotionRequested() {
        // cancelAll passes every queued request to the filter. Returning false keeps all of them,
        // so the call only serves to look for one tagged req_promotion_info.
        AtomicBoolean found = new AtomicBoolean();
        RequestManager.getRequestQueue().cancelAll(request -> {
            if ("req_promotion_info".equals(request.getTag())) {
                found.set(true);
            }
            return false;
        });
        return found.get();
    }
}
