/*
 * Static helpers over the NeoId SDK: the user counts as logged in only when the token state is OK,
 * and logout revokes the token with a NeoIdLogoutHandler that clears local state.
 */
package com.naver.linewebtoon.auth;

import android.content.Context;

import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdTokenState;

public class NeoIdSessionHelper {

    public static boolean isNeoIdLoggedIn() {
        return NeoIdSdkManager.getTokenState() == NeoIdTokenState.OK;
    }

    public static void logoutNeoId(Context context) {
        NeoIdSdkManager.revokeToken(context, new NeoIdLogoutHandler() {
            @Override
            public void onResponse(NeoIdApiResponse response) {
                super.onResponse(response);
            }
        });
    }
}
