/*
 * Base for settings sub-screens: the action bar home item goes back and then has the subclass log
 * its own back event, while other items return false unhandled.
 */
package com.naver.linewebtoon.setting;

import android.view.MenuItem;

import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;

public abstract class SettingsSubBaseActivity extends OrmBaseActivity<OrmLiteOpenHelper> {

	protected abstract void trackBackEvent();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				trackBackEvent();
				return true;
			}
		}

		return false;
	}
}
