/*
 * Shows a single list preference for the content language. Choosing a language other than the
 * current one opens a confirmation dialog. OK disables the preference, clears the daily banner
 * cache and starts ContentDeleteTask, which later sets the value and re-enables the preference.
 * onPreferenceChange always returns false, so the list itself never stores the choice. The
 * preference is only bound in onActivityCreated.
 */
package com.naver.linewebtoon.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ContentLanguage;
import com.naver.linewebtoon.common.thread.ThreadPools;
import com.naver.linewebtoon.title.daily.DailyBannerCache;

public class ContentLanguageFragment extends PreferenceFragment
	implements OnPreferenceChangeListener {

	/**
	 * Package-visible so ContentDeleteTask can enable it and set its value; null until
	 * onActivityCreated binds it.
	 */
	ListPreference languagePreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.content_language);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		View result = super.onCreateView(inflater, container, savedInstanceState);
		if (result != null) {
			ListView listView = (ListView)result.findViewById(android.R.id.list);

			listView.setPadding(0, 0, 0, 0);
			listView.setDivider(null);
		}

		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		bindLanguagePreference();
	}

	private void bindLanguagePreference() {

		// The key must match a preference in the content_language XML loaded in onCreate, or the
		// cast result is null and the following calls throw.
		languagePreference = (ListPreference)findPreference("contentLanguage");
		languagePreference.setEntries(ContentLanguage.getNames(getActivity()));
		languagePreference.setEntryValues(ContentLanguage.getCodes());
		languagePreference.setOnPreferenceChangeListener(this);
		// The title shows the entry name for the stored value, taken from the names that were just
		// set.
		languagePreference.setTitle(languagePreference.getEntry());

		languagePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				NClickStats.getInstance().send("set.lnsel");
				// Returning false leaves the default click handling in place, so the list dialog
				// still opens after the click is logged.
				return false;
			}
		});
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, Object newValue) {

		final String languageCode = (String)newValue;

		AppPreferences appPreferences = AppPreferences.getInstance();
		// Picking the language already in use shows no dialog and changes nothing. The comparison
		// is against the app preferences, not the preference's own value.
		if (!appPreferences.getContentLanguage().getCode().equals(languageCode)) {

			new AlertDialog.Builder(getActivity())
				.setMessage(R.string.confirm_language_change)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Disabled so a second change cannot start while the delete task runs.
						preference.setEnabled(false);

						DailyBannerCache.getInstance().clear();

						// Runs on the shared thread pool rather than AsyncTask's default serial
						// executor.
						new ContentDeleteTask(ContentLanguageFragment.this)
							.executeOnExecutor(ThreadPools.defaultExecutor(), languageCode);

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						NClickStats.getInstance().send("set.lncancel");
					}
				})
				.show();
		}

		// The value is applied by ContentDeleteTask once the old content is cleared
		return false;
	}

}
