/*
 * Switches the content language off the UI thread. doInBackground clears cached content through
 * the hosting activity's ORM helper and flags every downloaded episode as deleted. onPostExecute
 * then runs on the UI thread: on success it applies the new code to the fragment's preference,
 * updates the app preferences, registers the device for push again and logs the choice, and in
 * either case it asks the activity to refresh if the fragment is still attached.
 */
package com.naver.linewebtoon.setting;

import android.os.AsyncTask;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.naver.linewebtoon.NPushIntentService;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.base.Refreshable;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.model.DownloadEpisode;

class ContentDeleteTask extends AsyncTask<String, Void, Boolean> {

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work has finished.
	 */
	private String languageCode;

	final ContentLanguageFragment fragment;

	ContentDeleteTask(ContentLanguageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		// Only the first argument is used, and it is stored before the try so it is set even when
		// the work fails.
		languageCode = params[0];

		// Clear cached content and mark downloaded episodes as deleted
		try {
			OrmLiteOpenHelper helper =
				((OrmBaseActivity<OrmLiteOpenHelper>)fragment.getActivity()).getHelper();
			helper.deleteContentData();

			UpdateBuilder<DownloadEpisode, String> updateBuilder
					= helper.getDownloadEpisodeDao().updateBuilder();
			// The update has no where clause, so every DownloadEpisode row is flagged, whatever
			// its language.
			updateBuilder.updateColumnValue("deleted", true);
			updateBuilder.update();
		} catch (Exception e) {
			// Any failure reports false, including a null or non-ORM activity, since the cast and
			// the getHelper call are inside the try.
			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// The preference is re-enabled on both outcomes because the fragment disabled it before
		// starting this task; on failure it keeps its old value.
		fragment.languagePreference.setEnabled(true);

		if (result) {
			fragment.languagePreference.setValue(languageCode);
			fragment.languagePreference.setTitle(fragment.languagePreference.getEntry());

			AppPreferences appPreferences = AppPreferences.getInstance();
			appPreferences.updateContentLanguage();
			String npushId = appPreferences.getNpushId();

			NPushIntentService.registerDeviceWithServer(npushId, 0);

			trackLanguageEvent();
		}

		// Once the fragment is detached, getActivity would be null, so the refresh call is
		// skipped.
		if (fragment.isAdded()) {
			((Refreshable)fragment.getActivity()).isRefreshable();
		}
	}

	private void trackLanguageEvent() {

		String uniqueId = null;
		ContentLanguage contentLanguage = ContentLanguage.fromCode(languageCode);

		switch (contentLanguage) {
			case EN: {
				uniqueId = "set.lnen";
				break;
			}
			case ZH_HANS: {
				uniqueId = "set.lncn";
				break;
			}
			case ZH_HANT: {
				uniqueId = "set.lntw";
				break;
			}
			case TH: {
				uniqueId = "set.lnth";
				break;
			}
		}

		NClickStats.getInstance().send(uniqueId);
	}


}
