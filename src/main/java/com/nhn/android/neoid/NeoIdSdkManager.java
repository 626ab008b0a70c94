package com.nhn.android.neoid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.neoid.connection.gen.NeoIdApiQueryGenerator;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdContentParser;
import com.nhn.android.neoid.data.NeoIdDefine;
import com.nhn.android.neoid.data.NeoIdPreferenceManager;
import com.nhn.android.neoid.data.NeoIdTokenState;
import com.nhn.android.neoid.ui.NeoIdTokenLoginActivity;

import java.util.List;

/**
 * NeoId Manager
 */
public class NeoIdSdkManager {

    private static Context appContext;
    /**
     * Shared handler for tasks given none of their own. Each startTokenLogin or revokeToken call
     * replaces it, so only the latest caller hears back.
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
        Log.i("NeoIdSDK|NeoIdSdkManager", "neoId SDK | version:" + getVersion() + " | package : " + context.getPackageName());
        // getTokenState reports NEED_INIT while this is null, so init must run before any token
        // call.
        appContext = context;

        // Read client id, urls and options from the manifest meta-data
        try {
            // Any failure here, such as a missing meta-data bundle, is only printed. Fields set
            // before the failure keep their new values, and the rest keep their old ones.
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

            Boolean useCookie = appInfo.metaData.getBoolean("com.nhn.android.neoid.useCookieAuth");
            // Reset first so that a repeated init does not keep an earlier true.
            NeoIdDefine.useCookieAuth = false;
            if (useCookie != null) {
                NeoIdDefine.useCookieAuth = useCookie;
            }

            String devLog = appInfo.metaData.getString("com.nhn.android.neoid.DevLog");
            // Logging is on only when the value is "print", in any letter case. Any other value,
            // or none, turns it off.
            NeoIdDefine.devLogEnabled = false;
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

        // The request runs off the main thread. The result goes to the given handler, or to the
        // shared one when that is null.
        NeoIdSdkManager$NeoIdCallFinishTask task = new NeoIdSdkManager$NeoIdCallFinishTask();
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

        // Saved before the activity starts so the login screen's result can be dispatched to this
        // handler.
        callbackHandler = handler;

        Intent intent = new Intent(activity, NeoIdTokenLoginActivity.class);
        for (NeoIdApiRequestData requestData : requestList) {
            // Each request item becomes an extra keyed by its name. A later item with the same
            // name replaces an earlier one.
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
        // Starts as OK and is lowered only when init or a saved token is missing.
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

            // Both null and empty tokens count as logged out.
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
        callbackHandler = handler;

        NeoIdSdkManager$NeoIdRevokeTokenTask task = new NeoIdSdkManager$NeoIdRevokeTokenTask();
        // The token is read now, on the calling thread, not when the task runs.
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
        // A null handler falls back to the shared one. If that is null too, the response is
        // dropped without notice.
        if (handler == null) {
            handler = callbackHandler;
        }

        if (handler != null) {
            Message msg = new Message();
            // what is always 0, so receivers tell responses apart only by obj.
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
        // Created on first use and reused afterwards.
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
        if (contentParser == null) {
            contentParser = new NeoIdContentParser();
        }

        return contentParser;
    }

}
