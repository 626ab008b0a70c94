package com.naver.linewebtoon.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.b.c;

/**
 * Every outcome except a passing check on the parsed result ends by finishing the activity.
 */
class WeiboLoginListener implements d {
	final WeiboLoginActivity activity;

	WeiboLoginListener(WeiboLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.finish();
	}

	@Override
	public void a(c e) {
		Logger.error(e);
		activity.finish();
	}

	@Override
	public void a(Bundle values) {
		activity.weiboAuth = a_2.a(values);
		if (activity.weiboAuth.a()) {
			activity.signInWithSns(LoginType.weibo.name(), String.valueOf(activity.appId), activity.weiboAuth.c(),
			   activity.getString(R.string.weibo_app_secret), activity.weiboAuth.b());
		} else {
			// On a failed check, the callback's "code" value is logged only when present; the
			// activity finishes either way.
			String code = values.getString("code");
			if (!TextUtils.isEmpty(code)) {
				Logger.error("Weibo Auth fail. " + code);
			}
			activity.finish();
		}
	}
}
