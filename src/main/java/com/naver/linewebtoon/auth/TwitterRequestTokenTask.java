/*
 * Fetches an OAuth request token off the main thread using the consumer key and secret. It then
 * opens TwitterWebViewActivity at the token's authentication URL for a result, or shows the login
 * error if no token came back.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.AsyncTask;

import com.naver.linewebtoon.common.debug.log.Logger;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Twitter 요청 토큰을 구하기 위한 작업
 */
class TwitterRequestTokenTask extends AsyncTask<String, Void, RequestToken> {
    final TwitterLoginActivity activity;

    TwitterRequestTokenTask(TwitterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected RequestToken doInBackground(String... params) {
        return fetchRequestToken(params);
    }

    protected RequestToken fetchRequestToken(String... params) {
        String key = params[0];
        String secret = params[1];
        // The instance is stored on the activity so TwitterAccessTokenTask can later use the same
        // consumer-configured instance.
        activity.twitter = new TwitterFactory().getInstance();
        activity.twitter.setOAuthConsumer(key, secret);
        RequestToken result = null;
        try {
            // The callback URL is the one TwitterWebViewActivity watches for. A TwitterException
            // is logged and leaves result null, which onRequestTokenFetched turns into the error
            // dialog.
            result = activity.twitter.getOAuthRequestToken("comicsapp://twitter_oauth");
        } catch (TwitterException e) {
            Logger.error(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(RequestToken requestToken) {
        onRequestTokenFetched(requestToken);
    }

    protected void onRequestTokenFetched(RequestToken requestToken) {
        super.onPostExecute(requestToken);
        // The token is stored even when it is null, and onActivityResult later passes this field
        // to the access-token task.
        activity.requestToken = requestToken;
        if (requestToken != null) {
            Intent intent = new Intent(activity, TwitterWebViewActivity.class);
            intent.putExtra("twitter_auth", requestToken.getAuthenticationURL());
            activity.startActivityForResult(intent, 819);
        } else {
            activity.showLoginError();
        }
    }
}
