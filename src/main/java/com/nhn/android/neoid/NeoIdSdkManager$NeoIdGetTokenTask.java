package com.nhn.android.neoid;

import android.content.Context;
import android.os.AsyncTask;

import com.nhn.android.neoid.connection.NeoIdLoginConnection;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdDefine;

import java.util.List;

/**
 * NeoId AsyncTask requesting a token login
 */

public class NeoIdSdkManager$NeoIdGetTokenTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

    private Context context;
    private List<NeoIdApiRequestData> requestList;
    private NeoIdHandler handler;

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected NeoIdApiResponse doInBackground(Void... params) {
        return requestToken(params);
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
     * Must be called before execute. The list is held by reference, so items changed before the
     * task runs are the ones sent.
     */
    public void setup(Context context, List<NeoIdApiRequestData> requestList, NeoIdHandler handler) {
        this.context = context;
        this.requestList = requestList;
        this.handler = handler;
    }

    /**
     * Runs on a worker thread and sends the whole request list with the client id read by init.
     * Exceptions are printed and become a null response.
     */
    protected NeoIdApiResponse requestToken(Void... params) {
        NeoIdApiResponse response = null;

        try {
            response = NeoIdLoginConnection.tokenLogin(context, NeoIdDefine.clientId, requestList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Answers the handler given to setup, or the shared callback handler when that was null.
     */
    protected void deliverResult(NeoIdApiResponse result) {
        super.onPostExecute(result);
        NeoIdSdkManager.dispatchResponse(result, handler);
    }
}
