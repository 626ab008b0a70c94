/*
 * Checks that ApiUrls.getUrl fills a path template with its arguments behind the local API host,
 * with ApplicationProperties initialised first.
 */
package com.naver.linewebtoon.common.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.ApplicationProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Test
    public void pathsGetTheApiHostAndMissingArgumentsStayEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e1b2d4a67");
        ApplicationProperties.init(app);

        // The third argument is appended exactly as given, including its leading "&", and when it
        // is left out nothing is appended.
        assertEquals("http://localhost:17290/app/share/log?titleNo=7&label=line&episodeNo=3",
                ApiUrls.getUrl(R.id.api_share_log, 7, "line", "&episodeNo=3"));
        assertEquals("http://localhost:17290/app/share/log?titleNo=7&label=line",
                ApiUrls.getUrl(R.id.api_share_log, 7, "line"));
        // No language argument is passed, so the template's lang parameter stays empty.
        assertEquals("http://localhost:17290/web/comment?titleNo=7&episodeNo=2&lang=",
                ApiUrls.getUrl(R.id.url_episode_comment_list, 7, 2));
    }
}
