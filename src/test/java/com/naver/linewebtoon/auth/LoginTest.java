package com.naver.linewebtoon.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.naver.linewebtoon.TestApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.server.NeoIdApi;
import com.nhn.android.neoid.NeoIdSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void lineSignInOfAMemberSavesTheLoginAndCookie() {
        TestApplication.signIn();
        TestApplication.signIn();

        String token = NeoIdSdkManager.getToken();
        assertEquals("true", NeoIdApi.account(token).get("isMember").asText());
        assertEquals("line", AppPreferences.getInstance().getLoginType());
        assertEquals(NeoIdApi.account(token).get("snsNick").asText(), AppPreferences.getInstance().getNickname());
        assertTrue(AppPreferences.getInstance().isAgreedToTerms());
        String cookie = CookieManager.getInstance().getCookie(ApplicationProperties.getInstance().getCookieDomain());
        assertTrue(cookie, cookie.contains("NEO_SES=\"" + token + "\""));
    }
}
