/*
 * Static helpers over the WebView CookieManager singleton: read the cookie string for a URL,
 * collect the Set-Cookie values of a reply, and write such values back into the store.
 */
package com.nhn.android.neoid.util;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Cookies of the NeoID requests, kept in the WebView cookie store so that pages and requests share
 * them.
 */
public class CookieUtil {

    private CookieUtil() {
    }

    public static String getCookie(String url) {
        // Returns the Cookie header value for the URL, or null when the store holds none for it.
        return CookieManager.getInstance().getCookie(url);
    }

    /** The Set-Cookie values of a reply. */
    public static List<String> getCookiesFromResponse(HttpResponse response) {
        List<String> cookies = new ArrayList<String>();
        // A reply without Set-Cookie headers gives an empty list, never null.
        for (Header header : response.getHeaders("Set-Cookie")) {
            cookies.add(header.getValue());
        }
        return cookies;
    }

    public static void setCookie(String url, List<String> cookies) throws InterruptedException {
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        // flush writes the in-memory cookie store to disk, so the cookies outlive the process.
        cookieManager.flush();
    }
}
