/*
 * Builds the low-priority, uncached JSON POST for uploading stored events. Query parameters are
 * added to the URL, cookie headers are attached, and only an empty reply counts as success.
 */
package com.naver.linewebtoon.common.gak;

import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.naver.linewebtoon.LineWebtoonApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.api.security.client.MACManager;
import com.nhn.android.neoid.NeoIdSdkManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GakRequest extends StringRequest {
    private String url;

    private String body;

    public GakRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);

        this.url = url;
        // Every upload has to reach the server, so responses are never served from the cache.
        setShouldCache(false);
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String getUrl() {
        // Parameters are joined with "&", so the base URL must already carry a query string.
        String url = this.url;
        url += "&language=" + AppPreferences.getInstance().getContentLanguage().getCode();
        // locale language
        url += "&locale=" + Locale.getDefault().toString().replace("_", "-");

        String result = "";
        try {
            result = MACManager.getEncryptUrl(url);
        } catch (Exception e) {
            Logger.error(e);
        }
        // If MACManager throws, this returns an empty URL instead of the unsigned one.
        return result;
    }

    @Override
    public byte[] getBody() {
        // If the encoding is unsupported, an empty body is sent. Volley's default parameter
        // encoding is UTF-8.
        byte[] body = new byte[0];
        try {
            body = this.body.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            Logger.error(uee);
        }

        return body;
    }

    @Override
    public Request.Priority getPriority() {
        // Volley serves higher priorities first, so uploads wait behind normal requests.
        return Request.Priority.LOW;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", LineWebtoonApplication.userAgent);

        // This produces the form NEO_SES="token";wtu="deviceId", with no space after the
        // semicolon.
        String cookie = "NEO_SES=\"" + NeoIdSdkManager.getToken() + "\";";
        cookie += "wtu=\"" + ApplicationProperties.getInstance().getDeviceId() + "\"";

        headers.put("Cookie", cookie);
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));

        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // server returns an empty string.
        Response<String> result = super.parseNetworkResponse(response);
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(result.result)) {
            return result;
        }

        // Any reply text is treated as a failure. The error listener then keeps the events in the
        // file.
        return Response.error(new VolleyError());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError parsedError = super.parseNetworkError(volleyError);

        if (parsedError instanceof NetworkError) {
            // Logs the base URL field, without the language and locale parameters.
            Logger.warn(volleyError.getCause(), "on NetworkError : %s", url);
        } else if (parsedError instanceof TimeoutError) {
            Logger.warn("on TimeoutError : %s", url);
        } else {
            Logger.warn(parsedError.getCause());
        }

        // The error is only logged here; it passes on unchanged.
        return parsedError;
    }
}
