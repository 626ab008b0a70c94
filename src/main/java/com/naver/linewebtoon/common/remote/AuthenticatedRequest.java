/*
 * Typed JSON request that sends a Bearer token from NeoIdSdkManager and a consumerKey header, and
 * passes its URL through MACManager.getEncryptUrl each time getUrl is called. Subclasses can
 * override getRawUrl to change the URL before it is encrypted. Unlike ApiRequest it adds no
 * platform, language or version parameters.
 */
package com.naver.linewebtoon.common.remote;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.json.http.request.DefaultTypedJsonRequest;
import com.naver.api.security.client.MACManager;
import com.naver.linewebtoon.common.config.ApplicationProperties;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.nhn.android.neoid.NeoIdSdkManager;

import java.util.HashMap;
import java.util.Map;

public class AuthenticatedRequest<T> extends DefaultTypedJsonRequest<T> {

    public AuthenticatedRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
    }

    @Override
    public String getUrl() {
        String url = getRawUrl();
        // If encryption throws, the error is logged and an empty URL is returned.
        String result = "";
        try {
            result = MACManager.getEncryptUrl(url);
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    protected String getRawUrl() {
        return super.getUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        // String concatenation turns a null token into the literal header "Bearer null".
        map.put("Authorization", "Bearer " + NeoIdSdkManager.getToken());
        // The value is the NeoId client id from application properties.
        map.put("consumerKey", ApplicationProperties.getInstance().getNeoidClientId());
        return map;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Delegates unchanged, so body parsing is the parent's.
        return super.parseNetworkResponse(response);
    }
}
