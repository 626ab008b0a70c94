/*
 * Viewer screen for challenge episodes that always hosts the challenge fragment and adds reporting
 * of an episode. The report button opens a confirm dialog tagged "reportConfirm". Its positive
 * answer sends ChallengeReportRequest through the shared request queue, and its negative answer
 * only closes it, while answers from other dialogs go to the base activity's share handling. A
 * failed report that needs a login opens the login screen, and an API error with code "2006" shows
 * the already-reported message.
 */
package com.naver.linewebtoon.episode.item;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.remote.ApiErrorException;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.remote.LoginRequiredException;
import com.naver.linewebtoon.common.toast.ToastHelper;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.naver.linewebtoon.episode.ReportHelpListener;
import com.naver.linewebtoon.episode.report.ChallengeReportRequest;
import com.naver.linewebtoon.setting.SettingWebViewActivity;

public class ChallengeEpisodeViewerActivity extends EpisodeViewerActivity
		implements ReportHelpListener {

	public static Intent createIntent(Context context, int titleNo,
			int episodeNo) {
		Intent intent = new Intent(context, ChallengeEpisodeViewerActivity.class);
		intent.putExtra("titleNo", titleNo);
		intent.putExtra("episodeNo", episodeNo);
		return intent;
	}

	/**
	 * The localMode flag is ignored, so challenge episodes always use
	 * ChallengeEpisodeViewerFragment; a fragment already in the container, such as one restored
	 * after recreation, is kept rather than replaced.
	 */
	@Override
	protected void loadViewer(int titleNo, int episodeNo, boolean localMode) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.viewer_container);
		if (fragment == null) {
			fragment = ChallengeEpisodeViewerFragment.newInstance(titleNo,
					episodeNo, 0);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.viewer_container, fragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.commit();
		}
	}

	public void onChallengeReportClick(View v) {
		new ReportDialogFragment().show(getSupportFragmentManager(),
				"reportConfirm");
	}

	/**
	 * Positive answer of the report dialog: it records the stat, sends the report, then closes the
	 * dialog.
	 */
	@Override
	public void onButtonClicked(Dialog dialog, Void data, String resultId) {
		if (TextUtils.equals(resultId, "reportConfirm")) {
			NClickStats.getInstance().send("vic.report");
			sendReport();
			dialog.dismiss();
		} else {
			super.onButtonClicked(dialog, data, resultId);
		}
	}

	/**
	 * The negative answer of the report dialog only closes it; any other button id falls through
	 * to the base handling.
	 */
	@Override
	public void onButtonClicked(Dialog dialog, String buttonId) {
		if (TextUtils.equals(buttonId, "reportConfirm")) {
			dialog.dismiss();
		} else {
			super.onButtonClicked(dialog, buttonId);
		}
	}

	/**
	 * Opens the challenge-report help page in a web view, with the URL built from the name of the
	 * current content language.
	 */
	@Override
	public void openHelp() {
		startActivity(SettingWebViewActivity.createIntent(this, ApiUrls.getUrl(
				R.id.urls_help_challenge_report,
				AppPreferences.getInstance().getContentLanguage().name(), true)));
	}

	private void sendReport() {

		final ChallengeReportRequest request = new ChallengeReportRequest(
				titleNo, episodeNo, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ToastHelper.show(ChallengeEpisodeViewerActivity.this,
								R.layout.toast_default,
								getString(R.string.report_completed),
								Toast.LENGTH_SHORT);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						onRequestError(error);
					}
				});
		RequestManager.getInstance().add(request);
	}

	/**
	 * Errors other than a login requirement or the "2006" API code give no feedback.
	 */
	protected void onRequestError(VolleyError error) {
		Throwable cause = error.getCause();

		if (cause instanceof LoginRequiredException) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (cause instanceof ApiErrorException
				&& TextUtils.equals(((ApiErrorException) cause).getCode(),
						"2006")) {
			ToastHelper.show(ChallengeEpisodeViewerActivity.this,
					R.layout.toast_default, getString(R.string.already_reported),
					Toast.LENGTH_SHORT);
		}
	}

}
