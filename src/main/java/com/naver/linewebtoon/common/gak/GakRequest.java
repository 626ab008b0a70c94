package com.naver.linewebtoon.common.gak;

import android.text.TextUtils;

import com.android.volley.j;
import com.android.volley.k;
import com.android.volley.o;
import com.android.volley.r;
import com.android.volley.s;
import com.android.volley.t;
import com.android.volley.toolbox.n;
import com.android.volley.x;
import com.android.volley.y;
import com.naver.linewebtoon.LineWebtoonApplication;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.nhn.android.neoid.NeoIdSdkManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GakRequest extends n {
    private String url;

    private String body;

    public GakRequest(String url, t<String> listener, s errorListener) {
        // 1 is the POST method
        super(1, url, listener, errorListener);

        // Kept so the query parameters can be added and so error logs can show the URL.
        this.url = url;
        a(false);
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String d() {
        String url = this.url;
        // Parameters are joined with '&', so the base URL must already carry a query string.
        url += "&language=" + AppPreferences.getInstance().getContentLanguage().getCode();
        // locale language
        url += "&locale=" + Locale.getDefault().toString().replace("_", "-");

        String result = "";
        try {
            result = com.naver.a.a.a.a_2.a(url);
        } catch (Exception e) {
            Logger.error(e);
        }
        // Stays "" if the call above throws.
        return result;
    }

    @Override
    public byte[] q() {
        // An empty body is sent if the encoding is not supported.
        byte[] body = new byte[0];
        try {
            body = this.body.getBytes(o());
        } catch (UnsupportedEncodingException uee) {
            Logger.error(uee);
        }

        return body;
    }

    @Override
    public o s() {
        return o.LOW;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", LineWebtoonApplication.userAgent);

        // Gives a header such as NEO_SES="<session>";wtu="<device id>".
        String cookie = "NEO_SES=\"" + NeoIdSdkManager.getToken() + "\";";
        cookie += "wtu=\"" + ApplicationProperties.getInstance().getDeviceId() + "\"";

        headers.put("Cookie", cookie);
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));

        return headers;
    }

    @Override
    public String p() {
        return "application/json";
    }

    @Override
    protected r<String> a(k response) {
        // server returns an empty string.
        r<String> result = super.a(response);
        // Only an empty body is passed through as is; any non-empty body is replaced by the value
        // built below.
        if (TextUtils.isEmpty(result.a)) {
            return result;
        }

        return r.a(new y());
    }

    @Override
    protected y a(y volleyError) {
        // The value is only logged by type and then returned unchanged.
        y parsedError = super.a(volleyError);

        if (parsedError instanceof j) {
            Logger.warn(volleyError.getCause(), "on NetworkError : %s", url);
        } else if (parsedError instanceof x) {
            Logger.warn("on TimeoutError : %s", url);
        } else {
            Logger.warn(parsedError.getCause());
        }

        return parsedError;
    }
}
