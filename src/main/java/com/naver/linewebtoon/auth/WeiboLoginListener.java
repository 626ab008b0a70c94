/*
 * Receives the result of Weibo OAuth for a WeiboLoginActivity. A valid token starts sign-in
 * through the activity's signInWithSns, while cancel, an error or an invalid session closes the
 * activity.
 */
package com.naver.linewebtoon.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {
	final WeiboLoginActivity activity;

	WeiboLoginListener(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Logger.error(e);
		activity.finish();
	}

	@Override
	public void onComplete(Bundle values) {
		// The parsed token is stored on the activity before the validity check, so the activity
		// holds it even when sign-in is not started.
		activity.weiboAuth = Oauth2AccessToken.parseAccessToken(values);
		if (activity.weiboAuth.isSessionValid()) {
			activity.signInWithSns(LoginType.weibo.name(), String.valueOf(activity.appId), activity.weiboAuth.getToken(),
			   activity.getString(R.string.weibo_app_secret), activity.weiboAuth.getUid());
		} else {
			String code = values.getString("code");
			if (!TextUtils.isEmpty(code)) {
				Logger.error("Weibo Auth fail. " + code);
			}
			activity.finish();
		}
	}
}
