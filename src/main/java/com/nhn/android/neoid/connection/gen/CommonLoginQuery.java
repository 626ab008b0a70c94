/*
 * Turns a parameter map into a form-encoded query string, in the map's own iteration order.
 */
package com.nhn.android.neoid.connection.gen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the query strings of the NeoID requests.
 */
public class CommonLoginQuery {

    /** The URL-encoded "key=value&key=value" form of the map. */
    public String buildQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // '&' goes only between pairs, so an empty map gives an empty string and there is
                // never a trailing separator.
                if (query.length() > 0) {
                    query.append('&');
                }
                // Key and value are encoded separately, so {q: "a b&c"} gives q=a+b%26c; a null
                // key or value makes encode throw NullPointerException.
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this only unwraps the checked exception.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
