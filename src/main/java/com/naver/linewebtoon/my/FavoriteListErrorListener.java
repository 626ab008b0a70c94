/*
 * Error callback for the favorites list request; it does nothing, so after a failure the list
 * keeps what it last showed.
 */
package com.naver.linewebtoon.my;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FavoriteListErrorListener implements Response.ErrorListener {
    final FavoriteListFragment host;

    FavoriteListErrorListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // errors are ignored
    }
}
