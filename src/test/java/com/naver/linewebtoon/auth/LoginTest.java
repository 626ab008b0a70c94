/*
 * Tests sign-in and sign-out end to end against the local API server. Each test builds a
 * provider's screen and drives the NeoID token login through TestApplication. It then checks the
 * token state in NeoIdSdkManager, the server's account record through NeoIdApi, and what
 * AppPreferences stored. Screens are linked by hand: each started intent is taken from the shadow
 * application, and results go back with receiveResult.
 */
package com.naver.linewebtoon.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.episode.list.EpisodeListActivity;
import com.naver.linewebtoon.server.LocalApiServer;
import com.naver.linewebtoon.server.NeoIdApi;
import com.naver.linewebtoon.splash.SplashActivity;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdTokenState;
import com.nhn.android.neoid.ui.NeoIdTokenLoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.line.android.sdk.LineSdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lineSignInOfAMemberSavesTheLoginAndCookie() {
        TestApplication.signIn();
        // A second sign-in of the same account, now a member, must go through without the terms
        // screen.
        TestApplication.signIn();

        String token = NeoIdSdkManager.getToken();
        // NeoIdApi reads the account the local server holds for the token.
        assertEquals("true", NeoIdApi.account(token).get("isMember").asText());
        assertEquals("line", AppPreferences.getInstance().getLoginType());
        assertEquals(NeoIdApi.account(token).get("snsNick").asText(), AppPreferences.getInstance().getNickname());
        assertTrue(AppPreferences.getInstance().isAgreedToTerms());
        // The session cookie must carry the NeoID token, quoted, for the app's cookie domain.
        String cookie = CookieManager.getInstance().getCookie(ApplicationProperties.getInstance().getCookieDomain());
        assertTrue(cookie, cookie.contains("NEO_SES=\"" + token + "\""));
    }

    @Test
    public void eachProviderSignsInAMember() throws Exception {
        // Facebook and Weibo need no step of their own before the NeoID login that signIn
        // finishes.
        TestApplication.signIn(Robolectric.buildActivity(FacebookLoginActivity.class).setup().get());
        assertSignedIn(LoginType.facebook);
        TestApplication.signIn(Robolectric.buildActivity(WeiboLoginActivity.class).setup().get());
        assertSignedIn(LoginType.weibo);

        TwitterLoginActivity twitter = Robolectric.buildActivity(TwitterLoginActivity.class).setup().get();
        // Twitter's screen first starts the browser screen, whose intent carries the authorization
        // URL.
        TestApplication.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // the user allows the app on the authorization page, which sends the browser to the app's callback
        HttpURLConnection page = (HttpURLConnection) new URL(intent.getStringExtra("twitter_auth") + "&screen_name=reader").openConnection();
        // Redirects are not followed, so the callback URL can be read from the Location header.
        page.setInstanceFollowRedirects(false);
        TwitterWebViewActivity browser = Robolectric.buildActivity(TwitterWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) browser.findViewById(R.id.twitter_webview);
        // The callback is handed to the web view's client as if the page had loaded it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location"));
        // The browser screen's result code and data go back to the Twitter screen as its activity
        // result.
        shadowOf(twitter).receiveResult(intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        // Only then does the NeoID part run, as for the other providers.
        TestApplication.signIn(twitter);
        assertSignedIn(LoginType.twitter);
    }

    /**
     * Checks both the stored provider name and the server's member flag for the current token.
     */
    private static void assertSignedIn(LoginType type) {
        assertEquals(type.name(), AppPreferences.getInstance().getLoginType());
        assertEquals("true", NeoIdApi.account(NeoIdSdkManager.getToken()).get("isMember").asText());
    }

    @Test
    public void newMemberWhoDeclinesTheTermsIsSignedOut() throws Exception {
        // A different ANDROID_ID, set before the login screen is built; the server's account for
        // the token then turns out to be no member, as checked below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "new reader");
        LineLoginActivity login = Robolectric.buildActivity(LineLoginActivity.class).setup().get();
        TestApplication.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The NeoID login screen is driven directly here rather than through signIn, which would
        // agree to the terms.
        Robolectric.buildActivity(NeoIdTokenLoginActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // The next started activity is the terms screen, awaited before it is taken.
        TestApplication.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String token = NeoIdSdkManager.getToken();
        assertEquals("false", NeoIdApi.account(token).get("isMember").asText());

        Intent intent = shadowOf(app).getNextStartedActivity();
        RequireTermsAgreementActivity terms = Robolectric.buildActivity(RequireTermsAgreementActivity.class, intent).setup().get();
        // Going back on the terms screen declines them.
        terms.onBackPressed();
        shadowOf(login).receiveResult(intent, shadowOf(terms).getResultCode(), null);
        TestApplication.waitFor(login::isFinishing);

        assertEquals(NeoIdTokenState.NEED_LOGIN, NeoIdSdkManager.getTokenState());
        assertNull(NeoIdApi.account(token));
        assertNull(AppPreferences.getInstance().getLoginType());
        assertFalse(AppPreferences.getInstance().isAgreedToTerms());
    }

    @Test
    public void signOutRevokesTheTokenOnTheServer() {
        TestApplication.signIn();
        String token = NeoIdSdkManager.getToken();
        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        assertEquals(AppPreferences.getInstance().getNickname(),
                ((TextView) account.findViewById(R.id.login_user_name)).getText().toString());

        // The click handler is called directly, with no view.
        account.onClickLogout(null);
        TestApplication.waitFor(account::isFinishing);

        assertNull(NeoIdApi.account(token));
        assertEquals(NeoIdTokenState.NEED_LOGIN, NeoIdSdkManager.getTokenState());
        assertNull(AppPreferences.getInstance().getLoginType());
        assertNull(LineSdkContext.getInstance().getAuthManager().getAccessToken());
    }

    @Test
    public void signOutWithNoStoredLoginTypeStillClosesTheAccount() {
        TestApplication.signIn();
        String token = NeoIdSdkManager.getToken();
        AppPreferences preferences = AppPreferences.getInstance();
        // Keeps the nickname and the true flag but nulls the login type and the two values after
        // it.
        preferences.saveLogin(null, null, null, preferences.getNickname(), true);
        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();

        account.onClickLogout(null);
        TestApplication.waitFor(account::isFinishing);

        assertNull(NeoIdApi.account(token));
        assertEquals(NeoIdTokenState.NEED_LOGIN, NeoIdSdkManager.getTokenState());
    }

    @Test
    public void webSignInWithAnUnreadableResultClosesWithoutSigningIn() {
        WebAuthActivity web = Robolectric.buildActivity(WebAuthActivity.class,
                new Intent().putExtra("auth_url", LocalApiServer.HOST + "/auth")).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview_auth);

        // A URL starting with the auth_finish string ends the web sign-in; even with an unreadable
        // result, the client takes the URL and returns true.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                web.getString(R.string.auth_finish) + "?result=failed"));

        assertTrue(web.isFinishing());
        assertNull(AppPreferences.getInstance().getLoginType());
    }

    @Test
    public void termsFlagKeepsAMemberSignedInAcrossARestart() {
        TestApplication.signIn();
        // a member signing in again, on a device that has no flag from the terms screen
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        TestApplication.signIn();
        String token = NeoIdSdkManager.getToken();
        // Re-initialising AppPreferences reads the stored values anew, as a restarted app would.
        AppPreferences.init(app);
        AppPreferences.getInstance().setVisitIntro(true);

        // The splash screen runs its start checks and finishes; the token must still be valid
        // afterwards.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApplication.waitFor(splash::isFinishing);

        assertEquals(NeoIdTokenState.OK, NeoIdSdkManager.getTokenState());
        assertNotNull(NeoIdApi.account(token));
    }

    @Test
    public void expiredSessionIsResetWhenTheServerAsksForASignIn() throws Exception {
        TestApplication.signIn();
        // Revokes the token straight on the local server, behind the app's back, so the app still
        // holds it as signed in.
        new URL(LocalApiServer.HOST + "/neoid/revokeToken?token=" + NeoIdSdkManager.getToken()).openStream().close();

        // Opening an episode list makes a server call whose sign-in answer resets the NeoID state.
        Robolectric.buildActivity(EpisodeListActivity.class, new Intent().putExtra("titleNo", 1)).setup();
        TestApplication.waitFor(() -> NeoIdSdkManager.getTokenState() == NeoIdTokenState.NEED_LOGIN);

        // The stored login type is awaited on its own rather than asserted at once.
        TestApplication.waitFor(() -> AppPreferences.getInstance().getLoginType() == null);
    }
}
