/*
 * Shows the signed-in account in settings and lets the user log out or open the terms page.
 * onResume fills in the nickname and a provider icon from AppPreferences, but only while the NeoId
 * token state is OK, and it stores the parsed login type in loginType. onClickLogout, when the
 * device is online, revokes the NeoId token. In the revoke response it finishes the screen and
 * signs out of the provider named by that stored type, so the logout path depends on onResume
 * having run first.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.NetworkStatus;
import com.naver.linewebtoon.setting.SettingMenuItem;
import com.naver.linewebtoon.setting.SettingWebViewActivity;
import com.naver.linewebtoon.setting.SettingsSubBaseActivity;
import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdTokenState;
import com.nhncorp.ace.AceTracker;

import jp.line.android.sdk.LineSdkContext;

/**
 * 유저 프로필 및 로그아웃 관련 Activity
 * 
 * 
 */
public class LoginAccountActivity extends SettingsSubBaseActivity {
	private TextView userNameView;
	private ImageView loginTypeIcon;
	LoginType loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_account);
		setTitle(getString(R.string.setting_log_in_account));
		userNameView = (TextView) findViewById(R.id.login_user_name);
		loginTypeIcon = (ImageView) findViewById(R.id.login_type_icon);
	}

	@Override
	protected void trackBackEvent() {
		NClickStats.getInstance().send("set.logback");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NeoIdSdkManager.getTokenState() == NeoIdTokenState.OK) {
			AppPreferences preferences = AppPreferences.getInstance();
			userNameView.setText(preferences.getNickname());
			final String loginTypeName = preferences.getLoginType();
			// With no stored login type the nickname stays but no icon is set, and returning here
			// also skips the screen tracking below.
			if (loginTypeName == null)
				return;
			// valueOf throws IllegalArgumentException if the stored name matches no LoginType
			// constant.
			loginType = LoginType.valueOf(loginTypeName);
			switch (loginType) {
			case line:
				loginTypeIcon.setImageResource(R.drawable.logout_line);
				break;
			case facebook:
				loginTypeIcon.setImageResource(R.drawable.logout_facebook);
				break;
			case twitter:
				loginTypeIcon.setImageResource(R.drawable.logout_twitter);
				break;
			case weibo:
				loginTypeIcon.setImageResource(R.drawable.ic_share_weibo);
				break;
			// Any other login type keeps the layout's default icon.
			default:
				break;
			}
		}
		AceTracker.getInstance().trackScreen("Login");
	}

	/**
	 * 로그아웃 버튼 클릭시 동작 정의
	 * 
	 * @param view
	 */
	public void onClickLogout(View view) {
		// When offline only a dialog appears: neither the token nor the provider session is
		// touched, and no click stat is sent.
		if (!NetworkStatus.getInstance().isConnected()) {
			SimpleDialogFragment.newInstance(LoginAccountActivity.this, R.string.no_internet_connection).show(
					getSupportFragmentManager(), "dialog");
		}
		else {
			NeoIdSdkManager.revokeToken(this, new NeoIdLogoutHandler() {
				@Override
				public void onResponse(NeoIdApiResponse response) {
					super.onResponse(response);
					finish();
					// Uses the loginType read in onResume, which stays null when no login type was
					// stored; there is then no provider to sign out of.
					if (loginType != null) {
						logoutFromProvider(loginType);
					}
				}
			});
			// Sent right after the revoke call starts, before its response arrives.
			NClickStats.getInstance().send("set.logout");
		}
	}

	/**
	 * Signs out of the SDK of the provider used to log in; only LINE and Facebook have sessions
	 * cleared here, and other types do nothing.
	 */
	private void logoutFromProvider(LoginType loginType) {
		switch (loginType) {
		case line:
			LineSdkContext.getInstance().getAuthManager().logout();
			break;
		case facebook:
			Session session = Session.getActiveSession();
			if (session != null) {
				if (!session.isClosed()) {
					session.closeAndClearTokenInformation();
				}
			}
			else {
				// With no active Facebook session, one is created and made active so that
				// closeAndClearTokenInformation can clear the token data cached by the SDK.
				session = new Session(this);
				Session.setActiveSession(session);
				session.closeAndClearTokenInformation();
			}
			break;
		default:
			break;
		}

	}

	public void onClickTerms(View view) {
		Intent intent = new Intent(this, SettingWebViewActivity.class);
		// The label is the TERMS menu item name, and the URL is built for the current content
		// language code.
		intent.putExtra("label", SettingMenuItem.TERMS.name());
		intent.putExtra(
				"url",
				ApiUrls.getUrl(R.id.url_setting_terms_of_service,
						AppPreferences.getInstance().getContentLanguage().getCode()));
		startActivity(intent);
		NClickStats.getInstance().send("set.logtos");
	}
}
