/*
 * Tests the comment screen for title 1, episode 1 of the local server. setUp builds the activity
 * and keeps its comment web view and that view's Robolectric shadow. Because the shadow renders
 * nothing, both tests drive the activity's WebViewClient directly. The first test fetches the
 * loaded page itself, counts its comments and checks the action bar title and the login link. The
 * second feeds in a load error and follows the link on the retry page.
 */
package com.naver.linewebtoon.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.auth.LoginActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The comment page of an episode of the local server, as the viewer's comment button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentViewerActivityTest {

    /**
     * Used to build the intent, format the expected title and open assets, and its shadow reports
     * which activity was started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CommentViewerActivity activity;
    private WebView view;
    /**
     * The shadow reports the last URL loaded and returns the client the activity installed, so
     * tests call that client's callbacks by hand.
     */
    private ShadowWebView webView;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(app, CommentViewerActivity.class).putExtra("titleNo", 1)
                .putExtra("episodeNo", 1).putExtra("titleType", "WEBTOON");
        // setup() runs create, start and resume, so the web view has been given the comment URL
        // before any test runs.
        activity = Robolectric.buildActivity(CommentViewerActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.comment_webview);
        webView = shadowOf(view);
    }

    @Test
    public void showsTheServersCountAndItsLoginLinkOpensSignIn() throws Exception {
        String page;
        // The page is downloaded again from the same URL the web view was given, so the expected
        // count comes from the server's own HTML.
        try (InputStream in = new URL(webView.getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // With limit -1, split keeps trailing empty pieces, so pieces minus one equals the number
        // of "<li>" tags; for example, "a<li>b<li>" gives 3 pieces, so 2 comments.
        int comments = page.split("<li>", -1).length - 1;
        assertTrue(comments > 0);
        TextView title = activity.getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        // The title is set asynchronously, so the test polls until it matches the string resource
        // formatted with the count as text.
        TestApplication.waitFor(() -> title.getText().toString().equals(
                app.getString(R.string.comment_title_with_count, String.valueOf(comments))));

        // Captures the whole custom-scheme link whose path ends in /login.
        Matcher login = Pattern.compile("href=\"(linewebtoon:[^\"]*/login)\"").matcher(page);
        assertTrue(login.find());
        // A true return means the client handled the URL itself rather than loading it, and its
        // handling must have started the login screen.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, login.group(1)));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadErrorShowsTheRetryPageWhoseLinkRecreatesTheScreen() throws Exception {
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, and the failing URL passed in is the
        // comment page that was loaded.
        webView.getWebViewClient().onReceivedError(view, -2, "host lookup", webView.getLastLoadedUrl());
        assertEquals("file:///android_asset/webview_retry.html", webView.getLastLoadedUrl());
        String page;
        // The link is taken from the bundled asset rather than written into the test, so the test
        // follows whatever the retry page offers.
        try (InputStream in = app.getAssets().open("webview_retry.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher retry = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        assertTrue(retry.find());
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, retry.group(1)));
        // The screen is made anew, which loads the comment page again.
        TestApplication.waitFor(activity::isDestroyed);
    }
}
