// Stand-in for the JSON request library's default request (no served package): a GET whose JSON
// body maps straight onto the response class.
package com.json.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class DefaultTypedJsonRequest<T> extends TypedJsonRequest<T> {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public DefaultTypedJsonRequest(String url, Class<T> responseClass, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.GET, url, responseClass, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = MAPPER.readValue(response.data, getResponseClass());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
