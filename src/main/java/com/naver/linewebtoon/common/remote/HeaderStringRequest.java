/*
 * Text request that replaces TextRequest's headers with a User-Agent, a cookie carrying the NeoId
 * token and device id, and Accept-Language. The map is built fresh, so TextRequest's Referer is
 * not sent. URL encryption and LOW priority still come from TextRequest.
 */
package com.naver.linewebtoon.common.remote;

import com.android.volley.Response;
import com.naver.linewebtoon.LineWebtoonApplication;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.nhn.android.neoid.NeoIdSdkManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HeaderStringRequest extends TextRequest {
    public HeaderStringRequest(String url, Response.Listener<String> listener) {
        super(url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("User-Agent", LineWebtoonApplication.userAgent);
        // Produces NEO_SES="<token>";wtu="<device id>"; a null token is written as "null", whereas
        // ApiRequest substitutes an empty string.
        map.put("Cookie", "NEO_SES=\"" + NeoIdSdkManager.getToken() + "\";wtu=\"" + ApplicationProperties.getInstance().getDeviceId() + "\"");
        map.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));

        return map;
    }
}
