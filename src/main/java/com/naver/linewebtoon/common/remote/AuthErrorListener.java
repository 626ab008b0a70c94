/*
 * Volley error listener that ends the NeoId session when a request failed with
 * LoginRequiredException while NeoIdSessionHelper still reports a login.
 */
package com.naver.linewebtoon.common.remote;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;

public class AuthErrorListener implements Response.ErrorListener {

    private final Context context;

    public AuthErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The cause check relies on the exception being wrapped as the cause, as ApiRequest does.
        if (error.getCause() instanceof LoginRequiredException && NeoIdSessionHelper.isNeoIdLoggedIn()) {
            NeoIdSessionHelper.logoutNeoId(context);
        }
    }
}
