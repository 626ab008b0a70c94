/*
 * Starts Weibo SSO authorization as soon as it is created, using the app id, the redirect URL and
 * a fixed permission scope list, with WeiboLoginListener receiving the outcome. onActivityResult
 * forwards every result to the SsoHandler so the SDK can finish its flow. The NeoId reply is
 * handled by a NeoIdLoginHandler bound to this activity.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;

import com.navee.linewebtoon.R;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.data.NeoIdApiResponse;

public class WeiboLoginActivity extends LoginBaseActivity {

    String appId;
    private String redirectUrl;
    private com.sina.weibo.sdk.auth.AuthInfo authInfo;
    com.sina.weibo.sdk.auth.Oauth2AccessToken weiboAuth;
    private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;

    private NeoIdLoginHandler neoIdHandler = new NeoIdLoginHandler(this) {
        @Override
        public void onResponse(NeoIdApiResponse response) {
            super.onResponse(response);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_progress);

        appId = getString(R.string.weibo_app_id);
        redirectUrl = getString(R.string.weibo_redirect_url);

        authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, appId, redirectUrl,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this, authInfo);
        // Authorization starts straight away, so the progress layout set above is what shows while
        // the SDK runs.
        ssoHandler.authorize(new WeiboLoginListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected NeoIdHandler getNeoIdHandler() {
        return neoIdHandler;
    }
}
