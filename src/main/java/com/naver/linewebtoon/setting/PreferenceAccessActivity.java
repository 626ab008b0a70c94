/*
 * openPreference starts this screen and passes any extras into the intent. On a fresh start the
 * screen fills its whole content with a SettingsFragment.
 */
package com.naver.linewebtoon.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.navee.linewebtoon.R;

/**
 * Hosts the settings screen, SettingsFragment, which MainActivity opens from the menu.
 */
public class PreferenceAccessActivity extends SettingsBaseActivity {

	/**
	 * Extras, when given, go along with the intent.
	 */
	public static void openPreference(Activity activity, Bundle extras) {
		Intent intent = new Intent(activity, PreferenceAccessActivity.class);
		if (extras != null) {
			// putExtras copies every entry of the bundle into the intent.
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(getString(R.string.setting));
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getFragmentManager()
					.beginTransaction()
					.replace(android.R.id.content, new SettingsFragment())
					.commit();
		}
	}
}
