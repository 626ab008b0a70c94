/*
 * Lets the user choose whether likes are shared to the timeline of the account they logged in
 * with. onResume reads the login type: with no login or a non-shareable one it shows the
 * unsupported notice, and otherwise it shows the account icon and label and loads the checkbox
 * from preferences. onPause writes the checkbox back for shareable logins, and onLineSharingClick
 * flips the checkbox and logs the new state.
 */
package com.naver.linewebtoon.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginType;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.nhncorp.net.analytics.GoogleAnalyticsTracker;

public class SocialSettingActivity extends SettingsSubBaseActivity {

	/**
	 * Re-read on every onResume, so a login change made elsewhere is picked up; onPause and
	 * trackShareToggle depend on it.
	 */
	private LoginType loginType;
	private CheckBox shareLikeCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.social_setting);

		showMessage(getString(R.string.preference_share_timeline));

		shareLikeCheck = (CheckBox)findViewById(R.id.share_like_check);

		NClickStats.getInstance().send("set.timeline");
	}

	@Override
	protected void onResume() {
		super.onResume();

		AppPreferences appPreferences = AppPreferences.getInstance();
		loginType = LoginType.parseType(appPreferences.getLoginType());

		if (loginType == null || !loginType.isShareable()) {
			findViewById(R.id.share_like_not_support).setVisibility(View.VISIBLE);
			findViewById(R.id.share_like_setting).setVisibility(View.GONE);

			return;
		}

		findViewById(R.id.share_like_not_support).setVisibility(View.GONE);
		findViewById(R.id.share_like_setting).setVisibility(View.VISIBLE);

		((ImageView)findViewById(R.id.login_type_icon)).setImageResource(loginType.getIconResId());
		((TextView)findViewById(R.id.login_type)).setText(getString(loginType.getLabelResId()));

		boolean isShareLike = appPreferences.isShareLikeTo();
		shareLikeCheck.setChecked(isShareLike);

		// The page view is only logged for shareable logins, because the unsupported branch
		// returns earlier.
		GoogleAnalyticsTracker.getInstance().trackPageView("Sharing to Timeline");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saved on every pause, so the preference always matches whatever the checkbox shows. A
		// login that cannot share never loaded the checkbox, so its stored value is kept.
		if (loginType == null || !loginType.isShareable()) {
			return;
		}
		boolean isShareLike = shareLikeCheck.isChecked();
		AppPreferences appPreferences = AppPreferences.getInstance();
		appPreferences.setShareLikeTo(isShareLike);
	}

	public void onLineSharingClick(View view) {
		shareLikeCheck.toggle();
		trackShareToggle();
	}

	private void trackShareToggle() {

		// The event code is built from the login type and the new state: a line login switched on
		// gives "set.tmlineon", facebook switched off gives "set.tmfboff", and other types give
		// "set.tmon" or "set.tmoff".
		String uniqueId = "set.tm";
		switch (loginType) {
			case line: {
				uniqueId += "line";
				break;
			}
			case facebook: {
				uniqueId += "fb";
				break;
			}
		}

		// Read after toggle(), so the code records the state the user just chose.
		if (shareLikeCheck.isChecked()) {
			uniqueId += "on";
		} else {
			uniqueId += "off";
		}

		NClickStats.getInstance().send(uniqueId);
	}

	@Override
	protected void trackBackEvent() {
		NClickStats.getInstance().send("set.tmback");
	}
}
