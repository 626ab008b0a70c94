/*
 * Exchanges the Twitter request token and OAuth verifier for an access token on a background
 * thread. Back on the main thread, it passes the token, its secret and the app's API key to
 * signInWithSns, or shows the login error dialog when the exchange threw.
 */
package com.naver.linewebtoon.auth;

import android.os.AsyncTask;

import com.navee.linewebtoon.R;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter 엑세스 토큰을 구하기 위한 작업
 */
class TwitterAccessTokenTask extends AsyncTask<Object, Void, AccessToken> {
    final TwitterLoginActivity activity;
    Exception error;

    TwitterAccessTokenTask(TwitterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AccessToken doInBackground(Object... params) {
        return fetchAccessToken(params);
    }

    /**
     * Expects params in the order Twitter, verifier String, RequestToken, as TwitterLoginActivity
     * passes them, and any other order fails the casts. An exception is kept in error rather than
     * thrown, so onPostExecute can check it on the main thread.
     */
    protected AccessToken fetchAccessToken(Object... params) {
        Twitter twitter = (Twitter) params[0];
        String oauthVerifier = (String) params[1];
        RequestToken requestToken = (RequestToken) params[2];

        AccessToken accessToken = null;
        try {
            accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
        } catch (Exception e) {
            error = e;
        }
        return accessToken;
    }

    @Override
    protected void onPostExecute(AccessToken accessToken) {
        onAccessTokenFetched(accessToken);
    }

    protected void onAccessTokenFetched(AccessToken accessToken) {
        // A null token with no recorded error takes neither branch, so nothing further is called.
        if (error == null) {
            if (accessToken != null) {
                String token = accessToken.getToken();
                String appId = activity.getString(R.string.twitter_api_key);
                activity.signInWithSns(LoginType.twitter.name(), appId, token, accessToken.getTokenSecret(), null);
            }
        } else {
            activity.showLoginError();
        }
    }
}
