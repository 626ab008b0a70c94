/*
 * Builds a request's query string: parameters are kept in a LinkedHashMap and encoded through
 * Uri.Builder only when toString is called.
 */
package jp.quatenex.common.android.notice.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a request to the notice server, in the order they were put.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String name, String value) {
        // A null value is skipped, so no name appears without a value; putting a name again
        // replaces its value but keeps its first place.
        if (value != null) {
            params.put(name, value);
        }
    }

    /** The URL-encoded query, e.g. "lang=en&country=US". */
    @Override
    public String toString() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        String query = builder.build().getEncodedQuery();
        // With no parameters the built Uri has a null query.
        return query == null ? "" : query;
    }
}
