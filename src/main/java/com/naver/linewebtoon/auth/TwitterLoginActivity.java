/*
 * Drives Twitter sign-in in steps. onCreate starts TwitterRequestTokenTask, which stores the
 * Twitter instance and request token here and opens TwitterWebViewActivity for a result.
 * onActivityResult then runs TwitterAccessTokenTask with those stored fields and the returned
 * verifier, and that task calls signInWithSns. LoginBaseActivity gets the NeoId reply handler,
 * bound to this activity, through getNeoIdHandler.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.data.NeoIdApiResponse;

import twitter4j.Twitter;
import twitter4j.auth.RequestToken;

public class TwitterLoginActivity extends LoginBaseActivity {

    private NeoIdHandler neoIdHandler = new NeoIdLoginHandler(this) {
        @Override
        public void onResponse(NeoIdApiResponse response) {
            super.onResponse(response);
        }
    };

    /**
     * These are package-private so the token tasks can set and read them, and both stay null until
     * the request-token task has run.
     */
    Twitter twitter;
    RequestToken requestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");
        setContentView(R.layout.login_progress);

        new TwitterRequestTokenTask(this).execute(getString(R.string.twitter_api_key), getString(R.string.twitter_api_secret));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 819 matches the request code TwitterRequestTokenTask passes to startActivityForResult.
        // Any other result code, including the default RESULT_CANCELED from a back press in the
        // web view, finishes this screen.
        if (requestCode == 819) {
            if (resultCode == RESULT_OK) { // 로그인 성공
                String oauthVerifier = data.getStringExtra("oauth_verifier");
                new TwitterAccessTokenTask(this).execute(twitter, oauthVerifier, requestToken);
            } else { // 취소
                finish();
            }
        }
    }

    @Override
    protected NeoIdHandler getNeoIdHandler() {
        return neoIdHandler;
    }

    /**
     * Only the positive button closes the screen; the negative action does nothing.
     */
    final void showLoginError() {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(this, 0,
                getString(R.string.error_social_login, getString(LoginType.twitter.getLabelResId()))
        );
        dialog.setDialogActionListener(new DialogActionListener() {

            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show(getSupportFragmentManager(), "SimpleDialogFragment");
    }
}
