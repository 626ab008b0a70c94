/*
 * Boolean-typed API request for favourite status and toggling, with factories that wire the
 * listener. createToggleRequest writes the current favourite flag into the listener as its mode
 * before building the request. createInitialRequest is a toggle made from the not-favourited
 * state.
 */
package com.naver.linewebtoon.episode;

import com.android.volley.Response;
import com.naver.linewebtoon.common.remote.ApiRequest;

public class FavoriteRequest extends ApiRequest<Boolean> {

    public FavoriteRequest(String url, Class<Boolean> clazz, Response.Listener<Boolean> successListener,
                           Response.ErrorListener errorListener) {
        super(url, clazz, successListener, errorListener);
    }

    public static FavoriteRequest createToggleRequest(String api, boolean mode,
                                                      FavoriteResponseListener listener, Response.ErrorListener errorListener) {
        // true becomes mode 1 (unfavourite), false becomes mode 0 (favourite); the listener object
        // itself is changed.
        listener.setMode(mode ? 1 : 0);
        return new FavoriteRequest(api, Boolean.class, listener, errorListener);
    }

    public static FavoriteRequest createStatusRequest(String api, Response.Listener listener,
                                                      Response.ErrorListener errorListener) {
        // Takes a raw listener, so the response is passed on without mode handling.
        return new FavoriteRequest(api, Boolean.class, listener, errorListener);
    }

    public static FavoriteRequest createInitialRequest(String api,
                                                       FavoriteResponseListener listener, Response.ErrorListener errorListener) {
        return createToggleRequest(api, false, listener, errorListener);
    }
}
