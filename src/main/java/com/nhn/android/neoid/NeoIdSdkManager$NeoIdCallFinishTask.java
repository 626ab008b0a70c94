package com.nhn.android.neoid;

import android.content.Context;
import android.os.AsyncTask;

import com.nhn.android.neoid.connection.NeoIdLoginConnection;
import com.nhn.android.neoid.data.NeoIdApiResponse;

/**
 * NeoId AsyncTask calling the finish url
 */

class NeoIdSdkManager$NeoIdCallFinishTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

    private Context context;
    private String url;
    private NeoIdHandler handler;

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected NeoIdApiResponse doInBackground(Void... params) {
        return fetchResponse(params);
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
     * @param url
     * @param handler
     */
    public void setup(Context context, String url, NeoIdHandler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    /**
     * Runs on a worker thread. Any exception is printed and becomes a null response, so the
     * handler must accept null.
     */
    protected NeoIdApiResponse fetchResponse(Void... params) {
        NeoIdApiResponse response = null;

        try {
            response = NeoIdLoginConnection.callFinish(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Runs on the main thread. A null handler from setup falls back to the shared callback
     * handler.
     */
    protected void deliverResult(NeoIdApiResponse result) {
        super.onPostExecute(result);
        NeoIdSdkManager.dispatchResponse(result, handler);
    }
}
