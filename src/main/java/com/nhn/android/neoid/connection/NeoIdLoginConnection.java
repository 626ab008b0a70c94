/*
 * Wraps the login API calls: each public method gets a URL and a header map from the shared query
 * generator and passes them to execute. execute sends an ordinary CommonConnection request, so a
 * concurrent ordinary request makes it return BUSY. A result that is not SUCCESS becomes a
 * NeoIdApiResponse with an error code, and a SUCCESS result is parsed by the SDK content parser.
 */
package com.nhn.android.neoid.connection;

import android.content.Context;
import android.util.Log;

import com.nhn.android.neoid.NeoIdSdkManager;
import com.nhn.android.neoid.connection.ResponseData.ResponseDataStat;
import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiResponse;
import com.nhn.android.neoid.data.NeoIdApiType;
import com.nhn.android.neoid.data.NeoIdDefine;
import com.nhn.android.neoid.data.NeoIdErrorCode;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;

/**
 * API calls are sent as single requests through request. Transport and HTTP failures are mapped
 * to NeoIdErrorCode values.
 */
public class NeoIdLoginConnection extends CommonConnection {

    /*
     * callFinish
     */
    public static NeoIdApiResponse callFinish(Context context, String url) {
        // No header map is passed, so only the stored cookie and session token (when cookie auth
        // is on) go with this call.
        return execute(context, NeoIdApiType.CALL_FINISH_URL, url, null);
    }

    /*
     * tokenLogin
     */
    public static NeoIdApiResponse tokenLogin(Context context, String clientId, List<NeoIdApiRequestData> list) {
        // Request data not flagged as a cookie goes into the URL query, and cookie-flagged entries
        // become the header map on the next line; the other API methods split their data the same
        // way.
        String url = NeoIdSdkManager.getQueryGenerator().buildTokenLoginUrl(context, clientId, list);
        Map<String, String> headerMap = NeoIdSdkManager.getQueryGenerator().tokenLoginParams(context, clientId, list);
        return execute(context, NeoIdApiType.TOKEN_LOGIN, url, headerMap);
    }

    /*
     * CHECK_TOKEN
     */
    public static NeoIdApiResponse checkToken(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        String url = NeoIdSdkManager.getQueryGenerator().buildCheckTokenUrl(context, clientId, reqList);
        Map<String, String> headerMap = NeoIdSdkManager.getQueryGenerator().checkTokenParams(context, clientId, reqList);
        return execute(context, NeoIdApiType.CHECK_TOKEN, url, headerMap);
    }

    /*
     * REVOKE_TOKEN
     */
    public static NeoIdApiResponse revokeToken(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        String url = NeoIdSdkManager.getQueryGenerator().buildRevokeTokenUrl(context, clientId, reqList);
        Map<String, String> headerMap = NeoIdSdkManager.getQueryGenerator().revokeTokenParams(context, clientId, reqList);
        return execute(context, NeoIdApiType.REVOKE_TOKEN, url, headerMap);
    }

    /*
     * GET_PROFILE
     */
    public static NeoIdApiResponse getProfile(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        String url = NeoIdSdkManager.getQueryGenerator().buildGetProfileUrl(context, clientId, reqList);
        Map<String, String> headerMap = NeoIdSdkManager.getQueryGenerator().getProfileParams(context, clientId, reqList);
        return execute(context, NeoIdApiType.GET_PROFILE, url, headerMap);
    }

    /*
     * execute
     */
    private static NeoIdApiResponse execute(Context context, NeoIdApiType type, String url, Map<String, String> headerMap) {

        // strAgent is null, so request builds its client with the device user agent.
        ResponseData res = request(context, url, null, headerMap);

        NeoIdApiResponse responseData;

        if (!res.stat.equals(ResponseDataStat.SUCCESS)) {

            // HTTP codes are checked before the status, so a 503 or 500 is reported as a server
            // error whatever stat says; only after that are transport failures mapped to
            // connection or certificate errors.
            if (res.code == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                responseData = new NeoIdApiResponse(type, res.url, res.content, NeoIdErrorCode.SERVER_ERROR_TEMPORARILY_UNAVAILABLE);
            } else if (res.code == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                responseData = new NeoIdApiResponse(type, res.url, res.content, NeoIdErrorCode.SERVER_ERROR_SERVER_ERROR);
            } else if (res.stat.equals(ResponseDataStat.CONNECTION_TIMEOUT)
                    || res.stat.equals(ResponseDataStat.CONNECTION_FAIL)) {
                responseData = new NeoIdApiResponse(type, res.url, res.content, NeoIdErrorCode.CLIENT_ERROR_CONNECTION_ERROR);
            } else if (res.stat.equals(ResponseDataStat.NO_PEER_CERTIFICATE)) {
                responseData = new NeoIdApiResponse(type, res.url, res.content, NeoIdErrorCode.CLIENT_ERROR_CERTIFICATION_ERROR);
            } else {
                // The remaining statuses, such as BUSY, URL_ERROR, CANCEL or FAIL, all end up as
                // ERROR_NO_CATAGORIZED.
                responseData = new NeoIdApiResponse(type, res.url, res.content, NeoIdErrorCode.ERROR_NO_CATAGORIZED);
            }

        } else {

            try {
                // Only a SUCCESS result reaches the parser; content that fails JSON parsing
                // becomes CLIENT_ERROR_PARSING_FAIL, and the raw content is kept in the response.
                responseData = NeoIdSdkManager.getContentParser().parse(type, res);
            } catch (JSONException e) {
                if (NeoIdDefine.DEBUG && res != null) {
                    Log.d("NeoIdSDK|NeoIdLoginConnection", "content:" + res.content);
                }
                e.printStackTrace();
                responseData = new NeoIdApiResponse(type, res.url, res.content, NeoIdErrorCode.CLIENT_ERROR_PARSING_FAIL);
            }

        }

        return responseData;
    }

}
