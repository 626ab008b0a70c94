// Stand-in for the URL-signing client of the app's API (no served package). It appends
// msgpad=<time in ms> and md=<URL-encoded Base64 HMAC of the path and query plus msgpad>, signed
// with this project's own key; the local API server (stubs/server) checks it with the same key.
package com.naver.api.security.client;

import com.naver.hmac.crypto.MacFactory;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class MACManager {

    public static final String KEY = "comic-reader-local-api-key";

    public static String getEncryptUrl(String url) throws Exception {
        return getEncryptUrl(url, System.currentTimeMillis());
    }

    /** Signs with the given time in ms as msgpad (the clock-sync library passes the server's time). */
    public static String getEncryptUrl(String url, long timeMillis) throws Exception {
        String msgpad = String.valueOf(timeMillis);
        // The path and query are signed, so the server can check them without knowing the host.
        int pathStart = url.indexOf('/', url.indexOf("//") + 2);
        String signed = url.substring(pathStart < 0 ? url.length() : pathStart) + msgpad;
        byte[] digest = MacFactory.create(KEY).doFinal(signed.getBytes(StandardCharsets.UTF_8));
        String md = URLEncoder.encode(Base64.getEncoder().encodeToString(digest), "UTF-8");
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "msgpad=" + msgpad + "&md=" + md;
    }
}
