package com.naver.linewebtoon.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One API call as a handler sees it: the query parameters, the content language the app sends
 * with every call, the session cookie and the catalogue.
 */
public class Call {

    final HttpExchange exchange;
    public final Catalogue catalogue;
    final Map<String, String> params = new HashMap<>();

    Call(HttpExchange exchange, Catalogue catalogue) throws UnsupportedEncodingException {
        this.exchange = exchange;
        this.catalogue = catalogue;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    public String language() {
        return params.getOrDefault("language", "en");
    }

    /** The value of a cookie the app sent (quotes removed), or "" without one. */
    public String cookie(String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        for (String part : header == null ? new String[0] : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1].replace("\"", "");
            }
        }
        return "";
    }
}
