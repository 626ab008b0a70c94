/*
 * Hosts one episode viewer fragment in viewer_container and keeps the title and episode numbers it
 * was opened with. On first start the numbers come from a link's query parameters or from intent
 * extras. On recreation they come from saved state or from the link again, and only the first
 * start calls loadViewer, which subclasses override to pick their own fragment. The activity also
 * answers the share-like dialog. showShareDialogIfNeeded shows it once, remembering this in a
 * private preferences file, and either answer stores the share choice and likes the episode
 * through the hosted fragment. Up navigation returns to the parent screen with the title number.
 */
package com.naver.linewebtoon.episode.item;

import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.View;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginType;
import com.naver.linewebtoon.base.DialogButtonListener;
import com.naver.linewebtoon.base.TitleBaseActivity;
import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.episode.ShareLikeDialog;

public class EpisodeViewerActivity extends TitleBaseActivity implements
		DialogButtonListener<Void> {

	protected int episodeNo;
	protected int titleNo;
	private boolean localMode;
	private FragmentManager fragmentManager;

	private boolean confirmShareLike;
	/**
	 * Preferences file named after this class, e.g.
	 * "shared.com.naver.linewebtoon.episode.item.EpisodeViewerActivity", holding the
	 * confirmShareLike flag.
	 */
	private static final String sharedPrefsName = "shared."
			+ EpisodeViewerActivity.class.getName();

	public static Intent createIntent(Context context, int titleNo,
			int episodeNo) {
		Intent intent = new Intent(context, EpisodeViewerActivity.class);
		intent.putExtra("titleNo", titleNo);
		intent.putExtra("episodeNo", episodeNo);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.episode_viewer);

		// not use default title
		setTitle(null);

		fragmentManager = getSupportFragmentManager();

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri != null) {
				// A missing parameter stays "-1", so a link without titleNo opens with title -1; a
				// non-numeric value such as "abc" sets both numbers to -1.
				String titleNoString = "-1";
				String episodeNoString = "-1";
				if (uri.getQueryParameter("titleNo") != null) {
					titleNoString = uri.getQueryParameter("titleNo");
				}
				if (uri.getQueryParameter("episodeNo") != null) {
					episodeNoString = uri.getQueryParameter("episodeNo");
				}
				try {
					titleNo = Integer.parseInt(titleNoString.trim());
					episodeNo = Integer.parseInt(episodeNoString.trim());
				} catch (NumberFormatException e) {
					titleNo = -1;
					episodeNo = -1;
				}
				// A link never opens local mode, so loadViewer picks VerticalViewerFragment.
				localMode = false;
			} else {
				// Extras missing from the intent default to 0 for both numbers and to false for
				// localMode.
				episodeNo = intent.getIntExtra("episodeNo", 0);
				titleNo = intent.getIntExtra("titleNo", 0);
				localMode = intent.getBooleanExtra("localMode", false);
			}

			loadViewer(titleNo, episodeNo, localMode);
		} else {
			// loadViewer is not called on recreation; the fragment manager restores the viewer
			// fragment itself. With a URI the numbers are re-read from it rather than from saved
			// state, and empty parameters leave the field unchanged. As on the first start, a
			// non-numeric parameter sets both to -1.
			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri == null) {
				episodeNo = savedInstanceState.getInt("episodeNo");
				titleNo = savedInstanceState.getInt("titleNo");
				localMode = savedInstanceState.getBoolean("localMode");
			} else {
				String value;
				try {
					value = uri.getQueryParameter("titleNo");
					if (!TextUtils.isEmpty(value)) {
						titleNo = Integer.valueOf(value.trim());
					}
					value = uri.getQueryParameter("episodeNo");
					if (!TextUtils.isEmpty(value)) {
						episodeNo = Integer.valueOf(value.trim());
					}
				} catch (NumberFormatException e) {
					titleNo = -1;
					episodeNo = -1;
				}
			}
		}

		// Read on every create, so the flag holds across recreation and restarts.
		SharedPreferences sPrefs = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
		confirmShareLike = sPrefs.getBoolean("confirmShareLike", false);
	}

	protected void loadViewer(int titleNo, int episodeNo, boolean localMode) {
		// Nothing happens when a fragment is already in the container; localMode chooses
		// EpisodeViewerFragment, otherwise VerticalViewerFragment is used.
		Fragment fragment = fragmentManager
				.findFragmentById(R.id.viewer_container);
		if (fragment == null) {
			if (localMode) {
				fragment = EpisodeViewerFragment.newInstance(titleNo, episodeNo,
						0);
			} else {
				fragment = VerticalViewerFragment.newInstance(titleNo,
						episodeNo, 0);
			}

			fragmentManager
					.beginTransaction()
					.replace(R.id.viewer_container, fragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.commit();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate when the activity is recreated without a link.
		outState.putInt("titleNo", titleNo);
		outState.putInt("episodeNo", episodeNo);
		outState.putBoolean("localMode", localMode);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void navigateUp() {
		// The parent gets the title number as an extra, and CLEAR_TOP with SINGLE_TOP brings back
		// an existing parent instance instead of stacking a new one.
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		upIntent.putExtra("titleNo", titleNo);

		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
			// This activity is not part of the application's task, so
			// create a new task
			// with a synthesized back stack.
			TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent)
					.startActivities();
		} else {
			// This activity is part of the application's task, so
			// simply
			// navigate up to the hierarchical parent activity.
			startActivity(upIntent);
			finish();
		}

		// The stat is sent whichever branch ran.
		NClickStats.getInstance().send("viw.end");
	}

	/**
	 * Returns true only when the dialog was shown: the flag is still unset and the saved login
	 * type parses to a shareable type. The flag is stored and set before returning, so later calls
	 * return false.
	 */
	public boolean showShareDialogIfNeeded() {
		boolean ret = false;

		String loginType = AppPreferences.getInstance().getLoginType();
		LoginType type = LoginType.parseType(loginType);

		if (confirmShareLike == false && type != null && type.isShareable()) {
			ShareLikeDialog dialog = ShareLikeDialog.newInstance(LoginType
					.valueOf(loginType));
			dialog.show(getSupportFragmentManager(), "dialog");

			getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).edit()
					.putBoolean("confirmShareLike", true).commit();
			confirmShareLike = true;

			ret = true;
		}

		return ret;
	}

	/**
	 * Both answers store the share preference and then like the episode with "w"; only the stored
	 * value and the stats label differ. The container must hold an EpisodeViewerBaseFragment, or the
	 * cast throws.
	 */
	@Override
	public void onButtonClicked(Dialog dialog, Void data, String resultId) {

		AppPreferences.getInstance().setShareLikeTo(true);
		((EpisodeViewerBaseFragment) fragmentManager
				.findFragmentById(R.id.viewer_container)).likeEpisode("w");

		dialog.dismiss();

		String loginType = AppPreferences.getInstance().getLoginType();
		if (LoginType.facebook.name().equals(loginType)) {
			NClickStats.getInstance().send("viw*|.fbyes");

		} else if (LoginType.line.name().equals(loginType)) {
			NClickStats.getInstance().send("viw*|.lineyes");
		}
	}

	@Override
	public void onButtonClicked(Dialog dialog, String buttonId) {

		// Negative answer: the episode is still liked with "w", but sharing is turned off.
		AppPreferences.getInstance().setShareLikeTo(false);
		((EpisodeViewerBaseFragment) fragmentManager
				.findFragmentById(R.id.viewer_container)).likeEpisode("w");

		dialog.dismiss();

		String loginType = AppPreferences.getInstance().getLoginType();
		if (LoginType.facebook.name().equals(loginType)) {
			NClickStats.getInstance().send("viw*|.fbno");

		} else if (LoginType.line.name().equals(loginType)) {
			NClickStats.getInstance().send("viw*|.lineno");
		}
	}

	public void onClickedShareItem(View v) {

		// Only a VerticalViewerFragment, subclasses such as ChallengeEpisodeViewerFragment
		// included, handles the share item; with no fragment, or another type, the click does
		// nothing.
		if (fragmentManager.findFragmentById(R.id.viewer_container) != null) {
			Fragment fragment = fragmentManager
					.findFragmentById(R.id.viewer_container);
			if (fragment instanceof VerticalViewerFragment) {
				((VerticalViewerFragment) fragment).onMenuItemClick(v);
			}
		}
	}
}
