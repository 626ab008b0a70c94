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
 * NeoId AsyncTask fetching the profile
 */

class NeoIdSdkManager$NeoIdGetProfileTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

    private Context context;
    private String token;

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected NeoIdApiResponse doInBackground(Void... params) {
        return fetchProfile(params);
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(NeoIdApiResponse result) {
        deliverResult(result);
    }

    private NeoIdSdkManager$NeoIdGetProfileTask() {
    }

    /**
     * Runs on a worker thread. It sends the token field as the single "token" parameter, with the
     * client id read by init. Errors are printed and yield null.
     */
    protected NeoIdApiResponse fetchProfile(Void... params) {
        NeoIdApiResponse response = null;

        try {
            List<NeoIdApiRequestData> requestList = new ArrayList<NeoIdApiRequestData>();
            requestList.add(new NeoIdApiRequestData("token", token, false));

            response = NeoIdLoginConnection.getProfile(context, NeoIdDefine.clientId, requestList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Always answers through the shared callback handler, so the receiver is whoever last called
     * startTokenLogin or revokeToken.
     */
    protected void deliverResult(NeoIdApiResponse result) {
        super.onPostExecute(result);
        NeoIdSdkManager.dispatchResponse(result, NeoIdSdkManager.callbackHandler);
    }
}
