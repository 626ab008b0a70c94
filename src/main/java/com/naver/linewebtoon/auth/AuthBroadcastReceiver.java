/*
 * Reacts to a broadcast by reading the current NeoId token state from NeoIdSdkManager and
 * comparing it with OK; no other state is kept.
 */
package com.naver.linewebtoon.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdTokenState;

public class AuthBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NeoIdTokenState state = NeoIdSdkManager.getTokenState();
		if (state == NeoIdTokenState.OK) {
			// 정상
		}
	}

}
