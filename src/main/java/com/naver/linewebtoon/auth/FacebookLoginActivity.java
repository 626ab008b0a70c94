/*
 * Signs a user in through a Facebook session and then hands the token to the shared SNS sign-in.
 * onCreate builds an open request for public_profile and email with a status callback, reuses the
 * active session unless it is null or closed, and opens it for read. Results of the Facebook login
 * screen arrive in onActivityResult, which records in loggedIn whether that screen returned
 * RESULT_OK before passing the result to the session. The callback can then tell a login that the
 * user completed but that left no open session apart from other states.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.data.NeoIdApiResponse;

import java.util.Arrays;

public class FacebookLoginActivity extends LoginBaseActivity {
	private Session session;
	boolean loggedIn;
	String appId;
	private NeoIdLoginHandler loginHandler = new NeoIdLoginHandler(this) {
		@Override
		public void onResponse(NeoIdApiResponse response) {
			super.onResponse(response);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_progress);

		appId = getString(R.string.facebook_app_id);
		Session.OpenRequest openRequest = new Session.OpenRequest(this);
		openRequest.setPermissions(Arrays.asList("public_profile", "email"));
		openRequest.setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session aSession, SessionState state, Exception exception) {
				// A closed session ends the activity; an opened one passes the app id and access
				// token to signInWithSns, with no secret or user id.
				if (aSession.isClosed()) {
					finish();
				}
				else if (aSession.isOpened()) {
					signInWithSns(LoginType.facebook.name(), appId, aSession.getAccessToken(), null,
							null);
				}
				else if (loggedIn) {
					String typeString = getString(LoginType.facebook.getLabelResId());
					SimpleDialogFragment errDialogFragment = SimpleDialogFragment.newInstance(
							FacebookLoginActivity.this, 0,
							getString(R.string.error_social_login, typeString));
					errDialogFragment.setDialogActionListener(new DialogActionListener() {
						@Override
						public void onPositiveClick() {
							finish();
						}

						@Override
						public void onNegativeClick() {
						}
					});
					errDialogFragment.show(getSupportFragmentManager(), "SimpleDialogFragment");
				}
			}
		});
		session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(this);
		}
		session.openForRead(openRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set before the session handles the result, because that call can run the status
		// callback, which reads loggedIn.
		loggedIn = (resultCode == RESULT_OK);
		session.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected NeoIdHandler getNeoIdHandler() {
		return loginHandler;
	}

}
