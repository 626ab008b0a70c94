/*
 * Sends one HTTP GET through Apache HttpClient and wraps the outcome in a ResponseData, with a
 * status for the busy, bad URL, timeout, certificate, connection, parse and cancel cases. Ordinary
 * calls share the static httpClient slot, so only one can run at a time, while multi-request calls
 * build a private client. Before sending, caller headers are copied and, when cookie auth is on, a
 * stored cookie and the session token may be added. After the response, its cookies are saved back
 * for the URL unless the cancelled flag is set.
 */
package com.nhn.android.neoid.connection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.connection.ResponseData.ResponseDataStat;
import com.nhn.android.neoid.data.NeoIdDefine;
import com.nhn.android.neoid.util.CookieUtil;
import com.nhn.android.neoid.util.DeviceAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CommonConnection {

    /**
     * Shared by all calls; it is reset to false when a request claims its client and read once the
     * request ends, so a true value at that point turns the result into CANCEL.
     */
    protected static boolean cancelled;

    /**
     * Non-null while an ordinary (not multi-request) call is running, so it also serves as the
     * busy marker; it is set back to null in the finally block.
     */
    protected static DefaultHttpClient httpClient = null;

    public CommonConnection() {
    }

    /**
     * An ordinary single request: it returns BUSY at once if another ordinary call still holds
     * httpClient.
     */
    public static ResponseData request(Context context, String strRequestUrl, String strAgent,
                                        Map<String, String> headerMap) {

        return executeRequest(context, strRequestUrl, strAgent, headerMap, false);
    }

    public static ResponseData executeRequest(Context context, String strRequestUrl, String strAgent,
                                              Map<String, String> headerMap, boolean multiRequested) {

        HttpResponse response = null;
        HttpGet get = null;
        DefaultHttpClient newHttpClient = null;

        ResponseData responseData = new ResponseData(strRequestUrl);
        List cookie = new ArrayList();

        // The busy check and the claiming of httpClient happen under one lock on the class, so two
        // threads cannot both see null and both go ahead.
        synchronized (CommonConnection.class) {

            if (!multiRequested && httpClient != null) {
                responseData.setStatus(ResponseData.ResponseDataStat.BUSY, "HttpClient already in use.");
                return responseData;
            }
            if (NeoIdDefine.DEBUG) Log.d("NeoIdSDK|CommonConnection", "request url : " + strRequestUrl);
            // This check comes before any client is created, so returning here leaves nothing to
            // shut down.
            if (strRequestUrl == null || strRequestUrl.length() == 0) {
                responseData.setStatus(ResponseDataStat.URL_ERROR, "strRequestUrl is null");
                return responseData;
            }

            // A non-empty explicit agent wins; otherwise createClient supplies the device user
            // agent.
            if (multiRequested) {
                if (strAgent != null && strAgent.length() > 0) {
                    newHttpClient = createClientWithAgent(strAgent);
                } else {
                    newHttpClient = createClient(context);
                }

            } else {
                if (strAgent != null && strAgent.length() > 0) {
                    httpClient = createClientWithAgent(strAgent);
                } else {
                    httpClient = createClient(context);
                }
            }
            cancelled = false;
        }

        try {
            get = new HttpGet(strRequestUrl);

            // Entries with an empty key or value are skipped; removeHeaders drops any header with
            // the same name first, so each key ends up with one value.
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(headerMap.get(key))) {
                        get.removeHeaders(key);
                        get.setHeader(key, headerMap.get(key));
                        if(NeoIdDefine.DEBUG) Log.d("NeoIdSDK|CommonConnection", "header:key=" + key + ",value=" + headerMap.get(key));
                    }
                }
            }

            if(NeoIdDefine.useCookieAuth) {
                // A stored cookie for the URL is used only when the caller passed no non-empty
                // Cookie entry (matched in any letter case), so caller cookies take precedence.
                if (!hasCookieValue(headerMap)) {
                    String neoCookie = CookieUtil.getCookie(strRequestUrl);
                    if (!TextUtils.isEmpty(neoCookie)) {
                        get.setHeader("Cookie", neoCookie);
                    }
                }

                // Runs after the stored cookie step, so the token is added only when neither the
                // caller nor the store supplied a Cookie header containing NEO_SES.
                if (!hasSessionCookie(get)) {
                    String neoSesCookie = NeoIdSdkManager.getToken();
                    if (!TextUtils.isEmpty(neoSesCookie)) {
                        get.setHeader("Cookie", "NEO_SES=" + neoSesCookie);
                    }
                }
            }

            // Each catch below sets its own status, and response stays null after any failure.
            if (multiRequested) {
                response = newHttpClient.execute(get);
            } else {
                response = httpClient.execute(get);
            }

        } catch (ConnectTimeoutException e) {
            responseData.setStatus(ResponseDataStat.CONNECTION_TIMEOUT, e.getMessage());
            e.printStackTrace();
        } catch (SSLPeerUnverifiedException e) {
            responseData.setStatus(ResponseDataStat.NO_PEER_CERTIFICATE, e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            responseData.setStatus(ResponseDataStat.CONNECTION_FAIL, e.getMessage());
            e.printStackTrace();
        }

        try {
            // With a null response the cookie list stays empty and responseData keeps the failure
            // status set above.
            if (response != null) {
                cookie = CookieUtil.getCookiesFromResponse(response);
                responseData.setResponseData(response, cookie);
            }
        } catch (Exception e) {
            responseData.setStatus(ResponseDataStat.FAIL, "setResponseData() on request() failed :"
                    + e.getMessage());
            e.printStackTrace();
        } finally {
            // Shutdown runs whether or not reading the response failed; the inner finally clears
            // httpClient even if shutdown throws, which frees the busy slot for the next ordinary
            // call.
            try {
                if (multiRequested) {
                    newHttpClient.getConnectionManager().shutdown();
                } else {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!multiRequested) {
                    httpClient = null;
                }
            }
        }

        // On cancel the whole result is replaced with a fresh CANCEL object, and no cookies are
        // stored.
        if (cancelled) {
            responseData = new ResponseData(strRequestUrl);
            responseData.setStatus(ResponseDataStat.CANCEL, "User cancel");
        } else {
            try {
                // If no response arrived, this stores an empty list for the URL.
                CookieUtil.setCookie(strRequestUrl, cookie);
            } catch (InterruptedException e) {
                responseData.setStatus(ResponseDataStat.FAIL, "setCookie() failed :" + e.getMessage());
                e.printStackTrace();
            }
        }

        return responseData;
    }

    /**
     * Scans every header for a Cookie name in any case whose value contains NEO_SES=; a cookie
     * that came from headerMap or from the store counts too.
     */
    private static boolean hasSessionCookie(HttpGet get) {
        Header[] headers = get.getAllHeaders();
        if(headers != null) {
            for (Header header : headers) {
                String key = header.getName();
                String value = header.getValue();

                if(key.equalsIgnoreCase("cookie")) {
                    if(!TextUtils.isEmpty(value) && value.contains("NEO_SES=")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the map has a Cookie key in any letter case with a non-empty value; a null
     * map yields false.
     */
    private static boolean hasCookieValue(Map<String, String> params) {
        String k = findCookieKey(params);
        if(TextUtils.isEmpty(k)) {
            return false;
        }
        if(TextUtils.isEmpty(params.get(k))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the key exactly as it is spelled in the map, so the caller can look up its value;
     * the first match in any letter case wins.
     */
    private static String findCookieKey(Map<String, String> params) {
        if(params != null) {
            for(String k : params.keySet()) {
                if("cookie".equalsIgnoreCase(k)) {
                    return k;
                }
            }
        }

        return null;
    }

    public static DefaultHttpClient createClient(Context context) {

        return createClientWithAgent(DeviceAppInfo.getInstance().getUserAgent(context));
    }

    protected static DefaultHttpClient createClientWithAgent(String strAgent) {
        DefaultHttpClient defaultClient = createDefaultClient();
        defaultClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, strAgent);
        if (NeoIdDefine.DEBUG) Log.d("NeoIdSDK|CommonConnection", "user-agent:" + strAgent);
        return defaultClient;
    }

    /**
     * One value, 10 * 1000 = 10000 ms, serves as the connect timeout, the socket read timeout and
     * the wait for a pooled connection.
     */
    private static DefaultHttpClient createDefaultClient() {
        DefaultHttpClient defaultClient = new DefaultHttpClient();

        HttpParams params = defaultClient.getParams();
        int timeoutMilliSec = 10 * 1000;
        HttpConnectionParams.setConnectionTimeout(params, timeoutMilliSec);
        HttpConnectionParams.setSoTimeout(params, timeoutMilliSec);
        ConnManagerParams.setTimeout(params, timeoutMilliSec);
        return defaultClient;
    }
}
