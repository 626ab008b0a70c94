/*
 * Runs a login SDK from static state: init reads the client id, endpoint URLs and flags from
 * manifest meta-data into NeoIdDefine and keeps the application context that later calls need.
 * Network calls run in AsyncTask subclasses, which call NeoIdLoginConnection on a background
 * thread and then, on the main thread, send the response through dispatchResponse as a Message to
 * a NeoIdHandler. The handler is either carried by the task or read from the static
 * callbackHandler at delivery time, so setting a new callback changes where a pending result goes.
 */
package com.nhn.android.neoid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.neoid.connection.NeoIdLoginConnection;
import com.nhn.android.neoid.connection.gen.NeoIdApiQueryGenerator;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdContentParser;
import com.nhn.android.neoid.data.NeoIdDefine;
import com.nhn.android.neoid.data.NeoIdPreferenceManager;
import com.nhn.android.neoid.data.NeoIdTokenState;
import com.nhn.android.neoid.ui.NeoIdTokenLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * NeoId Manager
 */
public class NeoIdSdkManager {

    /**
     * Stays null until init runs, and getTokenState treats null as "not initialized".
     */
    private static Context appContext;
    /**
     * Shared fallback target for results; startTokenLogin and revokeToken overwrite it, so only
     * the most recent caller's handler is kept.
     */
    static NeoIdHandler callbackHandler;
    private static NeoIdApiQueryGenerator queryGenerator;
    private static NeoIdContentParser contentParser;

    private NeoIdSdkManager() {
    }

    /**
     * Init SDK
     *
     * @param context
     */
    public static void init(Context context) {
        // The log uses the caller's context because appContext is assigned only on the next line.
        Log.i("NeoIdSDK|NeoIdSdkManager", "neoId SDK | version:" + getVersion() + " | package : " + context.getPackageName());
        // The application context is kept rather than the caller's, so later calls do not hold on
        // to a short-lived activity.
        appContext = context.getApplicationContext();

        // Read client id, urls and options from the manifest meta-data
        try {
            // Any failure in this block, such as a missing package or a null metaData bundle when
            // no meta-data is declared, is only printed, so init returns with whatever fields were
            // assigned before the failure.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            NeoIdDefine.clientId = appInfo.metaData.getString("com.nhn.android.neoid.ClientId");
            NeoIdDefine.tokenLoginUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.tokenLogin");
            NeoIdDefine.getProfileUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.getProfile");

            NeoIdDefine.checkTokenUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.checkToken");
            NeoIdDefine.revokeTokenUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.revokeToken");
            NeoIdDefine.idLoginUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.idLogin");
            NeoIdDefine.joinUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.join");
            NeoIdDefine.finishUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.finish");
            NeoIdDefine.webviewPermittedUrl = appInfo.metaData.getString("com.nhn.android.neoid.url.webviewPermitted");

            // Bundle.getBoolean yields false when the key is absent, so cookie auth stays off
            // unless the manifest sets it to true.
            Boolean useCookie = appInfo.metaData.getBoolean("com.nhn.android.neoid.useCookieAuth");
            NeoIdDefine.useCookieAuth = false;
            if (useCookie != null) {
                NeoIdDefine.useCookieAuth = useCookie;
            }

            String devLog = appInfo.metaData.getString("com.nhn.android.neoid.DevLog");
            NeoIdDefine.devLogEnabled = false;
            // The match ignores case, so "print" or "PRINT" turns on the devLogEnabled checks used
            // throughout this class; any other value or no value leaves them off.
            if (devLog != null && "print".equalsIgnoreCase(devLog)) {
                NeoIdDefine.devLogEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Context
     *
     * @return
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Get SDK Version
     *
     * @return
     */
    public static String getVersion() {
        return "0.0.15";
    }

    /**
     * Call Finish Url
     *
     * @param context
     * @param url
     *            NeoId Webview Url(Not html url)
     * @param handler
     */
    public static void callFinishUrl(Context context, String url, NeoIdHandler handler) {
        if (NeoIdDefine.devLogEnabled) {
            Log.i("NeoIdSDK|NeoIdSdkManager", "webview finish, call url : " + url);
        }

        // A new task is built per call because an AsyncTask instance can be executed only once.
        // Its result goes to the given handler, or to callbackHandler when handler is null.
        NeoIdCallFinishTask task = new NeoIdCallFinishTask();
        task.setup(context, url, handler);
        task.execute();
    }

    /**
     * Call Token Login
     *
     * @param activity
     * @param requestList
     * @param handler
     */
    public static void startTokenLogin(Activity activity, List<NeoIdApiRequestData> requestList, NeoIdHandler handler) {

        // Only request data goes into the intent, so the handler is kept in the shared static
        // field, replacing any earlier one.
        callbackHandler = handler;

        Intent intent = new Intent(activity, NeoIdTokenLoginActivity.class);
        for (NeoIdApiRequestData requestData : requestList) {
            // Each entry becomes an extra keyed by its own name; a later entry with the same name
            // replaces the earlier one.
            intent.putExtra(requestData.getName(), requestData);
        }

        activity.startActivity(intent);
    }

    /**
     * Check Saved Token State
     *
     * @return
     */
    public static com.nhn.android.neoid.data.NeoIdTokenState getTokenState() {
        // The result starts as OK and is lowered only for a missing context or a missing token;
        // the token is not checked against the server here.
        com.nhn.android.neoid.data.NeoIdTokenState tokenState = NeoIdTokenState.OK;

        if (appContext == null) {
            if (NeoIdDefine.devLogEnabled) {
                Log.i("NeoIdSDK|NeoIdSdkManager", "need init");
            }

            tokenState = NeoIdTokenState.NEED_INIT;
        } else {

            // check prefManager
            NeoIdPreferenceManager prefManager = new NeoIdPreferenceManager(appContext);
            String token = prefManager.getToken();

            // TextUtils.isEmpty treats a null token and an empty one alike, so both give
            // NEED_LOGIN.
            if (TextUtils.isEmpty(token)) {
                if (NeoIdDefine.devLogEnabled) {
                    Log.i("NeoIdSDK|NeoIdSdkManager", "need login");
                }

                tokenState = NeoIdTokenState.NEED_LOGIN;
            } else {
                if (NeoIdDefine.devLogEnabled) {
                    Log.i("NeoIdSDK|NeoIdSdkManager", "state = ok");
                }
            }
        }

        return tokenState;
    }

    /**
     * Revoke Token
     *
     * @param context
     * @param handler
     */
    public static void revokeToken(Context context, NeoIdHandler handler) {
        // The revoke task ignores any per-task handler and reads callbackHandler when it finishes,
        // so a later startTokenLogin or revokeToken call before then redirects this result.
        callbackHandler = handler;

        NeoIdRevokeTokenTask task = new NeoIdRevokeTokenTask();
        // The token is read on the calling thread before the task starts, so the request uses the
        // value stored at the time of this call.
        task.setup(context, getToken());
        task.execute();

    }

    /**
     * Get Saved Token
     *
     * @return
     */
    public static String getToken() {
        String token = "";

        // check prefManager
        NeoIdPreferenceManager prefManager = new NeoIdPreferenceManager(appContext);
        // The empty initial value is always replaced by whatever the preference manager returns,
        // which is built from appContext and so depends on init having run.
        token = prefManager.getToken();

        return token;
    }

    /**
     * Sends the response to the given handler, or to the saved callback handler when none is given.
     *
     * @param response
     * @param handler
     */
    public static void dispatchResponse(NeoIdApiResponse response, NeoIdHandler handler) {
        // An explicit handler wins; callbackHandler is read here, at delivery time, not when the
        // request started.
        if (handler == null) {
            handler = callbackHandler;
        }

        // With neither handler set, the response is dropped without notice.
        if (handler != null) {
            // what is fixed at 0 and NeoIdHandler reads only obj; obj may be null when the
            // background call threw.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = response;

            handler.sendMessage(msg);
        }
    }

    /**
     * Get QueryGenerator
     *
     * @return
     */
    public static NeoIdApiQueryGenerator getQueryGenerator() {
        // Created on first use and reused by every later caller.
        if (queryGenerator == null) {
            queryGenerator = new NeoIdApiQueryGenerator();
        }

        return queryGenerator;
    }

    /**
     * Get NeoIdContentParser
     *
     * @return
     */
    public static NeoIdContentParser getContentParser() {
        // Created on first use and reused by every later caller.
        if (contentParser == null) {
            contentParser = new NeoIdContentParser();
        }

        return contentParser;
    }

    /**
     * NeoId AsyncTask requesting a token login
     */
    public static class NeoIdGetTokenTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

        /**
         * setup must assign these three fields before execute, or the background call gets null
         * context and request list.
         */
        private Context context;
        private List<NeoIdApiRequestData> requestList;
        private NeoIdHandler handler;

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected NeoIdApiResponse doInBackground(Void... params) {
            // Runs off the main thread; the network call lives in requestToken.
            return requestToken(params);
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(NeoIdApiResponse result) {
            // AsyncTask calls this on the main thread, so dispatch starts from there.
            deliverResult(result);
        }

        public void setup(Context context, List<NeoIdApiRequestData> requestList, NeoIdHandler handler) {
            this.context = context;
            this.requestList = requestList;
            this.handler = handler;
        }

        /**
         * Any exception from the connection is printed and turned into a null response, so callers
         * see failure only as a null result.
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

        protected void deliverResult(NeoIdApiResponse result) {
            // The base onPostExecute is called before dispatch, and the result then goes to this
            // task's handler, or to callbackHandler when that is null.
            super.onPostExecute(result);
            NeoIdSdkManager.dispatchResponse(result, handler);
        }
    }

    /**
     * NeoId AsyncTask calling the finish url
     */
    static class NeoIdCallFinishTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

        /**
         * Filled by setup; url is passed unchanged to NeoIdLoginConnection.callFinish.
         */
        private Context context;
        private String url;
        private NeoIdHandler handler;

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected NeoIdApiResponse doInBackground(Void... params) {
            // Runs off the main thread; the network call lives in fetchResponse.
            return fetchResponse(params);
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(NeoIdApiResponse result) {
            // Called on the main thread once fetchResponse has returned.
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

        protected NeoIdApiResponse fetchResponse(Void... params) {
            NeoIdApiResponse response = null;

            try {
                // Only the context and url are sent; no client id is added here, unlike the other
                // requests in this class.
                response = NeoIdLoginConnection.callFinish(context, url);
            } catch (Exception e) {
                // A failure is printed and leaves the response null, and that null is still
                // dispatched.
                e.printStackTrace();
            }

            return response;
        }

        protected void deliverResult(NeoIdApiResponse result) {
            super.onPostExecute(result);
            // handler is the one passed to callFinishUrl; dispatchResponse falls back to
            // callbackHandler when it is null.
            NeoIdSdkManager.dispatchResponse(result, handler);
        }
    }

    /**
     * NeoId AsyncTask revoking the token
     */
    static class NeoIdRevokeTokenTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

        private Context context;
        /**
         * Set from getToken by revokeToken before the task runs.
         */
        private String token;

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected NeoIdApiResponse doInBackground(Void... params) {
            // Runs off the main thread; the network call lives in revokeTokenInBackground.
            return revokeTokenInBackground(params);
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(NeoIdApiResponse result) {
            // Called on the main thread once the revoke request has returned.
            deliverResult(result);
        }

        /**
         * Setup
         *
         * @param context
         * @param token
         */
        public void setup(Context context, String token) {
            this.context = context;
            this.token = token;
        }

        protected NeoIdApiResponse revokeTokenInBackground(Void... params) {
            NeoIdApiResponse response = null;

            try {
                List<NeoIdApiRequestData> requestList = new ArrayList<NeoIdApiRequestData>();
                // The token travels as the single request entry named "token", sent together with
                // the client id read from the manifest.
                requestList.add(new NeoIdApiRequestData("token", token, false));

                // An exception is printed and leaves the response null; the stored token is not
                // changed by this method either way.
                response = NeoIdLoginConnection.revokeToken(context, NeoIdDefine.clientId, requestList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void deliverResult(NeoIdApiResponse result) {
            super.onPostExecute(result);
            // Always sends to the shared callbackHandler as read now, not to a handler fixed when
            // the task was made.
            NeoIdSdkManager.dispatchResponse(result, NeoIdSdkManager.callbackHandler);
        }
    }

    /**
     * NeoId AsyncTask checking the token
     */
    static class NeoIdCheckTokenTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

        /**
         * These fields are read by checkToken but assigned nowhere in this class, so they keep
         * their default values unless set elsewhere.
         */
        private Context context;
        private String token;

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected NeoIdApiResponse doInBackground(Void... params) {
            return checkToken(params);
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
         * The private constructor means only the enclosing NeoIdSdkManager can create this task.
         */
        private NeoIdCheckTokenTask() {
        }

        protected NeoIdApiResponse checkToken(Void... params) {
            NeoIdApiResponse response = null;

            try {
                List<NeoIdApiRequestData> requestList = new ArrayList<NeoIdApiRequestData>();
                // Same single "token" entry as the revoke request, sent with the client id to the
                // check endpoint.
                requestList.add(new NeoIdApiRequestData("token", token, false));

                response = NeoIdLoginConnection.checkToken(context, NeoIdDefine.clientId, requestList);
            } catch (Exception e) {
                // Errors are printed and dispatched as a null response.
                e.printStackTrace();
            }

            return response;
        }

        protected void deliverResult(NeoIdApiResponse result) {
            super.onPostExecute(result);
            // Results go only to callbackHandler, so whichever handler was stored last receives
            // them.
            NeoIdSdkManager.dispatchResponse(result, NeoIdSdkManager.callbackHandler);
        }
    }

    /**
     * NeoId AsyncTask fetching the profile
     */
    static class NeoIdGetProfileTask extends AsyncTask<Void, Void, NeoIdApiResponse> {

        /**
         * These fields are read by fetchProfile but assigned nowhere in this class, so they keep
         * their default values unless set elsewhere.
         */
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

        /**
         * The private constructor limits creation to code inside NeoIdSdkManager.
         */
        private NeoIdGetProfileTask() {
        }

        protected NeoIdApiResponse fetchProfile(Void... params) {
            NeoIdApiResponse response = null;

            try {
                List<NeoIdApiRequestData> requestList = new ArrayList<NeoIdApiRequestData>();
                // The profile call sends the token as the single "token" entry together with the
                // client id.
                requestList.add(new NeoIdApiRequestData("token", token, false));

                response = NeoIdLoginConnection.getProfile(context, NeoIdDefine.clientId, requestList);
            } catch (Exception e) {
                // Errors are printed and dispatched as a null response.
                e.printStackTrace();
            }

            return response;
        }

        protected void deliverResult(NeoIdApiResponse result) {
            super.onPostExecute(result);
            // Like the revoke and check tasks, this reads callbackHandler only at delivery, on the
            // main thread.
            NeoIdSdkManager.dispatchResponse(result, NeoIdSdkManager.callbackHandler);
        }
    }
}
