package com.naver.linewebtoon;

import android.provider.Settings;

/**
 * The app's Application as the tests run it: Robolectric gives no ANDROID_ID, which the start-up
 * reads for the device id, so one is put first.
 */
public class TestApplication extends LineWebtoonApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
