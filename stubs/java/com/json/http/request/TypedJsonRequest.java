// Stand-in for the JSON request library's typed Volley request (no served package): a request
// that knows the class its JSON answer maps to and hands the parsed answer to its listener.
package com.json.http.request;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class TypedJsonRequest<T> extends Request<T> {

    private final Class<T> responseClass;
    private final Response.Listener<T> listener;

    public TypedJsonRequest(int method, String url, Class<T> responseClass, Response.Listener<T> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.listener = listener;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
