/*
 * Drives the in-app web viewer opened on the challenge help page with a close URL. The test checks
 * that it loads the page, answers a JavaScript confirm with the dialog's positive button, switches
 * to the bundled retry page on a load error, and finishes only at the close URL. The shadow web
 * view renders nothing, so the test calls the activity's WebViewClient and WebChromeClient
 * directly.
 */
package com.naver.linewebtoon.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.server.LocalApiServer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A banner's web link in the in-app web viewer, as the challenge banner row opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerActivityTest {

    private static final String PAGE = LocalApiServer.HOST + "/web/help/challenge?lang=EN&app=true";
    /**
     * The page is never loaded; the viewer only compares URLs against it.
     */
    private static final String CLOSE = "http://m.comics.example/challenge/list";

    @Test
    public void bannerPageAnswersJsDialogsShowsRetryOnErrorAndClosesAtItsPath() {
        WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class,
                WebViewerActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE, CLOSE, true)).setup().get();
        WebView view = viewer.findViewById(R.id.webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());

        AtomicBoolean confirmed = new AtomicBoolean();
        // The receiver records the answer that the page's confirm callback gets.
        JsResult result = new JsResult(done -> confirmed.set(done.getResult()));
        shadowOf(view).getWebChromeClient().onJsConfirm(view, PAGE, "Leave the page?", result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the button click posted, before the answer is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get());

        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        assertEquals("file:///android_asset/webview_retry.html", shadowOf(view).getLastLoadedUrl());

        // Another local help URL is taken over by the client but must not end the screen.
        assertTrue(client.shouldOverrideUrlLoading(view, LocalApiServer.HOST + "/web/help/challengeReport"));
        assertFalse(viewer.isFinishing());
        // Its return value is not checked; only the finishing state matters.
        client.shouldOverrideUrlLoading(view, CLOSE);
        assertTrue(viewer.isFinishing());
    }
}
