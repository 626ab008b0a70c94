/*
 * Static holder of the SDK's client id, endpoint URLs and flags, shared by every SDK class. Until
 * init runs, the strings are null and the flags false.
 */
package com.nhn.android.neoid.data;

/**
 * SDK settings. NeoIdSdkManager.init fills them from the manifest meta-data.
 */
public class NeoIdDefine {

    /** Verbose logs of the requests and the parsed replies. */
    public static final boolean DEBUG = false;

    public static String clientId;
    public static String tokenLoginUrl;
    public static String getProfileUrl;
    public static String checkTokenUrl;
    public static String revokeTokenUrl;
    public static String idLoginUrl;
    public static String joinUrl;
    public static String finishUrl;
    public static String webviewPermittedUrl;

    /** Sends the stored cookies and the NEO_SES session cookie with each request. */
    public static boolean useCookieAuth;
    public static boolean devLogEnabled;

    /**
     * Private constructor, because the class holds only static state.
     */
    private NeoIdDefine() {
    }
}
