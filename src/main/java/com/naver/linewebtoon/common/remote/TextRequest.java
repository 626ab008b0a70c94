/*
 * Volley string request that passes its URL through MACManager.getEncryptUrl on every getUrl call,
 * runs at LOW priority, and sends only a User-Agent and a fixed Referer header. The two-argument
 * constructor issues a GET with a no-op error listener, so failures go unreported unless the
 * four-argument form is used.
 */
package com.naver.linewebtoon.common.remote;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.naver.api.security.client.MACManager;
import com.naver.linewebtoon.LineWebtoonApplication;

import java.util.HashMap;
import java.util.Map;

public class TextRequest extends StringRequest {

    private static final Response.ErrorListener emptyListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    public TextRequest(String url, Response.Listener<String> listener) {
        this(Request.Method.GET, url, listener, emptyListener);
    }

    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        String result = "";
        try {
            result = MACManager.getEncryptUrl(url);
        } catch (Exception e) {
            // Unlike the other requests, a failure is printed with printStackTrace instead of
            // Logger, and an empty URL is returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Request.Priority getPriority() {
        // Volley's queue orders by priority, so queued NORMAL requests such as ApiRequest are
        // dispatched ahead of these.
        return Request.Priority.LOW;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("User-Agent", LineWebtoonApplication.userAgent);
        map.put("Referer", "client://app.example");
        return map;
    }

}
