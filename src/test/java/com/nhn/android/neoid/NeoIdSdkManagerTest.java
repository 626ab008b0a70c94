package com.nhn.android.neoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.naver.linewebtoon.server.LocalApiServer;
import com.naver.linewebtoon.server.NeoIdApi;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdTokenState;
import com.nhn.android.neoid.ui.NeoIdTokenLoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NeoIdSdkManagerTest {

    private NeoIdApiResponse response;

    @Test
    public void tokenLoginGivesASessionThatRevokeEnds() throws Exception {
        LocalApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        NeoIdSdkManager.init(app);
        NeoIdHandler handler = new NeoIdHandler() {
            @Override
            public void onResponse(NeoIdApiResponse data) {
                response = data;
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NeoIdSdkManager.startTokenLogin(activity, Arrays.asList(new NeoIdApiRequestData("snsCd", "line", false),
                new NeoIdApiRequestData("snsToken", "line-token-1", false)), handler);
        Robolectric.buildActivity(NeoIdTokenLoginActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        awaitResponse();
        assertEquals(NeoIdTokenState.OK, NeoIdSdkManager.getTokenState());
        assertEquals("false", response.getResponseMap().get("isMember"));
        String token = NeoIdSdkManager.getToken();
        assertNotNull(NeoIdApi.account(token));

        response = null;
        NeoIdSdkManager.revokeToken(app, handler);
        awaitResponse();
        assertEquals(NeoIdTokenState.NEED_LOGIN, NeoIdSdkManager.getTokenState());
        assertNull(NeoIdApi.account(token));
    }

    private void awaitResponse() throws InterruptedException {
        for (int i = 0; i < 200 && response == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
