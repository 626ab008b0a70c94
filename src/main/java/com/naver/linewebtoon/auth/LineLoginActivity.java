/*
 * Signs a user in with the LINE SDK and forwards the resulting access token to the shared SNS
 * sign-in, with the LINE channel id as client id. onCreate starts the SDK login at once. Its
 * listener branches on the result status: success signs in, cancel finishes the activity, and any
 * other status logs the cause and shows an error dialog. The NeoId response handler signs out of
 * the LINE SDK when the error code is 430, and then the shared handling runs.
 */
package com.naver.linewebtoon.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.DialogActionListener;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.nhn.android.neoid.NeoIdHandler;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdErrorCode;

import jp.line.android.sdk.LineSdkContext;

public class LineLoginActivity extends LoginBaseActivity {
    private NeoIdHandler loginHandler = new NeoIdLoginHandler(this) {
		@Override
		public void onResponse(NeoIdApiResponse response) {
			// Only error code "430" makes the extra SDK sign-out. Every response, failed or not, then
			// goes to the shared handling in super.onResponse().
			if (response != null && response.getErrorCode() != NeoIdErrorCode.NONE) {
				if (TextUtils.equals(response.getErrorCode().getCode(), "430")) {
					LineSdkContext.getInstance().getAuthManager().logout();
				}
			}
			super.onResponse(response);
		}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_progress);

        startLineLogin();
    }

    private void startLineLogin() {
        LineSdkContext.getInstance().getAuthManager().login(this).addListener(new jp.line.android.sdk.auth.LoginListener() {
            @Override
            public void onLoginResult(jp.line.android.sdk.auth.LoginResult result) {
                switch (result.getStatus()) {
                    case SUCCESS: {
                        // Login succeeded
                        String accessToken = result.getAccessToken().accessToken;
                        // The channel id is stored as an integer resource and converted to its
                        // decimal string, so 1234 becomes "1234".
                        int channelId = getResources().getInteger(R.integer.line_channel_id);
                        signInWithSns(LoginType.line.name(), String.valueOf(channelId), accessToken, null, null);
                    }
					break;

                    case CANCELED: {
                        Logger.debug("User CANCELED");
                        finish();
					}
					break;

                    default: {
                        // Login failed
                        Throwable e = result.getCause();
						// Logs the cause's message; the same cause object is then passed to
						// showLoginError.
						Logger.error(e, "Line Login Error. " + e.getMessage());
                        showLoginError(result.getCause());
					}
					break;
                }
            }
        });
    }

    /* (non-Javadoc)
     * @see android.app.Activity#startActivityForResult(android.content.Intent, int, android.os.Bundle)
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {
        // Only adds a debug log before the normal start.
        Logger.debug("startActivityForResult");
        super.startActivityForResult(intent, requestCode, options);
    }
    
    /**
     * Shows the incorrect-account message naming LINE. The positive button finishes the activity,
     * and the negative one leaves it open.
     */
    final void showLoginError(Throwable e) {
        String typeString = getString(LoginType.line.getLabelResId());
        SimpleDialogFragment errDialogFragment = SimpleDialogFragment.newInstance(
                LineLoginActivity.this, 0,
                getString(R.string.login_fail_incorrect_account, typeString));
        errDialogFragment.setDialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        // Committed with commitAllowingStateLoss instead of show(), so adding the dialog does not
        // throw when the activity's state has already been saved; the dialog may then be lost on
        // restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(errDialogFragment, "SimpleDialogFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected NeoIdHandler getNeoIdHandler() {
        // Returns the handler above, which signInWithSns in LoginBaseActivity passes to
        // NeoIdSdkManager.startTokenLogin.
        return loginHandler;
    }

}
