/*
 * Builds its content in code as one centered TextView holding the version text, and passes the
 * version preference label to showMessage.
 */
package com.naver.linewebtoon.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseActivity;

/**
 * Shows the app version that SettingsFragment hands over in the "versionName" extra.
 */
public class AppVersionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showMessage(getString(R.string.preference_app_version));

		TextView versionText = new TextView(this);
		versionText.setGravity(Gravity.CENTER);
		// The version comes only from the intent extra; nothing here reads it from the package.
		versionText.setText(getString(R.string.preference_version, getIntent().getStringExtra("versionName")));
		setContentView(versionText);
	}
}
