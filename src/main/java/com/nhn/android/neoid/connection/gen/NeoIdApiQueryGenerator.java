/*
 * Turns a list of request data into the two parts of an API call: a URL with a query string and a
 * header map. Entries flagged as cookies go only to the header map; the rest are joined in the
 * query by clientId and by device details (OS version, locale, network operator code). Each URL is
 * the base URL of its API type, a question mark, and the string from the inherited
 * buildQueryString.
 */
package com.nhn.android.neoid.connection.gen;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.neoid.data.NeoIdApiRequestData;
import com.nhn.android.neoid.data.NeoIdApiType;
import com.nhn.android.neoid.util.DeviceAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeoIdApiQueryGenerator extends CommonLoginQuery {

    public NeoIdApiQueryGenerator() {
    }

    /**
     * A null list gives null rather than an empty map, and when keys repeat, the later entry wins.
     */
    private Map<String, String> nonCookieParams(List<NeoIdApiRequestData> list) {
        if (list != null) {
            Map<String, String> paramMap = new HashMap<String, String>();
            for (NeoIdApiRequestData e : list) {
                if (!e.isCookie()) {
                    paramMap.put(e.getKey(), e.getValue());
                }
            }
            return paramMap;
        }
        return null;
    }

    /**
     * The same split as nonCookieParams, but it keeps only the cookie-flagged entries; a null
     * result means the request sends no extra headers.
     */
    private Map<String, String> cookieParams(List<NeoIdApiRequestData> list) {
        if (list != null) {

            Map<String, String> headerMap = new HashMap<String, String>();

            for (NeoIdApiRequestData e : list) {
                if (e.isCookie()) {
                    headerMap.put(e.getKey(), e.getValue());
                }
            }

            return headerMap;
        }
        return null;
    }

    private Map<String, String> buildParams(Context context, String clientId, List<NeoIdApiRequestData> reqList) {

        Map<String, String> paramMap = new HashMap<String, String>();

        // A null or empty clientId is left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(clientId)) {
            paramMap.put("clientId", clientId);
        }

        Map<String, String> tmpMap = nonCookieParams(reqList);
        if (tmpMap != null) {
            for (Map.Entry<String, String> e : tmpMap.entrySet()) {
                paramMap.put(e.getKey(), e.getValue());
            }
        }

        // The device values are put last, so they overwrite any request entries named os, lang or
        // mcc.
        paramMap.put("os", DeviceAppInfo.getInstance().getOsVersion(context));
        paramMap.put("lang", DeviceAppInfo.getInstance().getLocale(context));
        paramMap.put("mcc", DeviceAppInfo.getInstance().getNetworkOperatorCode(context));

        return paramMap;

    }

    /**
     * For example, TOKEN_LOGIN yields its getUrl() value, then "?", then the query built from
     * paramMap; the other three builders differ only in the API type.
     */
    public String buildTokenLoginUrl(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        Map<String, String> paramMap = buildParams(context, clientId, reqList);
        return String.format("%s?%s", NeoIdApiType.TOKEN_LOGIN.getUrl(), buildQueryString(paramMap));
    }

    public String buildCheckTokenUrl(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        Map<String, String> paramMap = buildParams(context, clientId, reqList);
        return String.format("%s?%s", NeoIdApiType.CHECK_TOKEN.getUrl(), buildQueryString(paramMap));
    }

    public String buildGetProfileUrl(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        Map<String, String> paramMap = buildParams(context, clientId, reqList);
        return String.format("%s?%s", NeoIdApiType.GET_PROFILE.getUrl(), buildQueryString(paramMap));
    }

    public String buildRevokeTokenUrl(Context context, String clientId, List<NeoIdApiRequestData> reqList) {
        Map<String, String> paramMap = buildParams(context, clientId, reqList);
        return String.format("%s?%s", NeoIdApiType.REVOKE_TOKEN.getUrl(), buildQueryString(paramMap));
    }

    /**
     * Only reqList is used; context and clientId do not affect the result, so all four *Params
     * methods return equal maps for the same list.
     */
    public Map<String, String> tokenLoginParams(Context context, String clientId,
                                                List<NeoIdApiRequestData> reqList) {
        return cookieParams(reqList);

    }

    public Map<String, String> checkTokenParams(Context context, String clientId,
                                                List<NeoIdApiRequestData> reqList) {
        return cookieParams(reqList);
    }

    public Map<String, String> revokeTokenParams(Context context, String clientId,
                                                 List<NeoIdApiRequestData> reqList) {
        return cookieParams(reqList);
    }

    public Map<String, String> getProfileParams(Context context, String clientId,
                                                List<NeoIdApiRequestData> reqList) {
        return cookieParams(reqList);
    }

}
