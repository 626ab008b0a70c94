package com.naver.linewebtoon.common.config;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void termsAgreedAtLoginSurviveARestart() {
        Application context = RuntimeEnvironment.getApplication();
        Logger.install(context);
        NetworkStatus.initialize(context);
        AppPreferences.init(context);
        AppPreferences.getInstance().saveLogin("line", "user", "neoid", "nickname", true);

        AppPreferences.init(context);

        assertTrue(AppPreferences.getInstance().isAgreedToTerms());
    }
}
