/*
 * Presents the social account choice screen, using a separate layout for the Chinese region, and
 * launches the matching provider login activity. Each login button goes through startIfOnline,
 * which starts the activity only when the network is connected and otherwise shows a no-connection
 * dialog. This screen finishes only after a successful start, so an offline user stays here to
 * retry. The terms button opens the terms web page without a network check and keeps this screen
 * open.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.ui.LoginPromptHelper;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.setting.SettingMenuItem;
import com.naver.linewebtoon.setting.SettingWebViewActivity;
import com.nhncorp.ace.AceTracker;

/**
 * 로그인을 위해 소셜 계정 선택 UI를 보여주고 각 계정별 로그인 Activity를 실행하는 Activity.
 * 
 * 
 */
public class LoginActivity extends FragmentActivity {
	private LoginPromptHelper loginHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ContentLanguage.isChineseRegion()) {
			setContentView(R.layout.login_hans);
		} else {
			setContentView(R.layout.login);
		}
		loginHelper = new LoginPromptHelper(this);
		// The listener passed along with the login prompt text finishes this activity when it is
		// invoked.
		loginHelper.show(getString(R.string.preference_login), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AceTracker.getInstance().trackScreen("Login");
	}

	/**
	 * 선택한 계정별 로그인 Activity 또는 약관 화면 실행
	 * 
	 * @param view
	 */
	public void onClickLogin(View view) {
		switch (view.getId()) {
		// LINE sends its click stat before the start attempt and Facebook and Twitter send theirs
		// after it; in every case the stat is sent whether or not the device is online.
		case R.id.btn_login_line:
			NClickStats.getInstance().send("set.logline");
			if (startIfOnline(new Intent(this, LineLoginActivity.class))) {
				finish();
			}
			break;

		case R.id.btn_login_facebook:
			if (startIfOnline(new Intent(this, FacebookLoginActivity.class))) {
				finish();
			}
			NClickStats.getInstance().send("set.logfb");
			break;
		case R.id.btn_login_twitter:
			if (startIfOnline(new Intent(this, TwitterLoginActivity.class))) {
				finish();
			}
			NClickStats.getInstance().send("set.logtw");
			break;
		case R.id.btn_login_terms_of_service: {
			Intent intent = new Intent(this, SettingWebViewActivity.class);
			intent.putExtra("label", SettingMenuItem.TERMS.name());
			intent.putExtra("url", ApiUrls.getUrl(R.id.url_setting_terms_of_service,
							AppPreferences.getInstance().getContentLanguage().getCode()));
			startActivity(intent);
			NClickStats.getInstance().send("set.logtos");
			break;
		}
		// Weibo sends no click stat.
		case R.id.btn_login_weibo:
			if (startIfOnline(new Intent(this, WeiboLoginActivity.class))) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 네트워크 연결상태를 확인 하고 connection 이 정상일 경우 해당 intent 를 실행한다. connection 이 정상일 경우 true
	 * 비정상일 경우 false
	 * 
	 * @param intent
	 * @return
	 */
	private boolean startIfOnline(Intent intent) {
		if (NetworkStatus.getInstance().isConnected()) {
			// 정상
			startActivity(intent);
			// True tells the caller to finish; false leaves this screen open behind the dialog.
			return true;
		}
		else {
			// 오류처리
			SimpleDialogFragment.newInstance(LoginActivity.this, R.string.no_internet_connection).show(
					getSupportFragmentManager(), "dialog");
			return false;
		}
	}
}
