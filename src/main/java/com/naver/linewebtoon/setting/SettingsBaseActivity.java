/*
 * Sets up the action bar on creation with the home, up, logo and home-button features all turned
 * off. When the platform provides a home icon view, it gets right padding equal to the title
 * margin.
 */
package com.naver.linewebtoon.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ImageView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.BaseActivity;

public class SettingsBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActionBar();
	}

	public void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeButtonEnabled(false);

		// The toolbar-based action bar of newer platforms has no home view to pad.
		ImageView homeIconView = (ImageView)findViewById(android.R.id.home);
		if (homeIconView != null) {
			// Only the right edge is padded, which spaces the icon from the title.
			int rightPadding = getResources().getDimensionPixelSize(R.dimen.actionbar_title_margin);
			homeIconView.setPadding(0, 0, rightPadding, 0);
		}
	}
}
