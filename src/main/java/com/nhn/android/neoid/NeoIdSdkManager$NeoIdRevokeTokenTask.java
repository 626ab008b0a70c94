package com.nhn.android.neoid;

import android.content.Context;
import android.os.AsyncTask;

import com.nhn.android.neoid.connection.NeoIdLoginConnection;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * NeoId AsyncTask revoking the token
 */

class NeoIdSdkManager$NeoIdRevokeTokenTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

    private Context context;
    private String token;

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected NeoIdApiResponse doInBackground(Void... params) {
        return revokeTokenInBackground(params);
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(NeoIdApiResponse result) {
        deliverResult(result);
    }

    /**
     * Setup
     *
     * @param context
     * @param token
     */
    public void setup(Context context, String token) {
        // The token is captured here. Later changes to the saved token do not affect this request.
        this.context = context;
        this.token = token;
    }

    /**
     * Runs on a worker thread. It sends the captured token as the single "token" parameter with
     * the client id read by init. Errors are printed and yield null.
     */
    protected NeoIdApiResponse revokeTokenInBackground(Void... params) {
        NeoIdApiResponse response = null;

        try {
            List<NeoIdApiRequestData> requestList = new ArrayList<NeoIdApiRequestData>();
            requestList.add(new NeoIdApiRequestData("token", token, false));

            response = NeoIdLoginConnection.revokeToken(context, NeoIdDefine.clientId, requestList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Uses the shared handler that revokeToken sets just before starting this task. If another
     * call replaces it before completion, this answer goes to the new handler.
     */
    protected void deliverResult(NeoIdApiResponse result) {
        super.onPostExecute(result);
        NeoIdSdkManager.dispatchResponse(result, NeoIdSdkManager.callbackHandler);
    }
}
