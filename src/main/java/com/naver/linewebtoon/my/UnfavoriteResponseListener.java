/*
 * After the server answers a request removing chosen favorites, reloads the full list, whatever
 * boolean comes back.
 */
package com.naver.linewebtoon.my;

import com.android.volley.Response;

class UnfavoriteResponseListener implements Response.Listener<Boolean> {
    final FavoriteListFragment host;

    UnfavoriteResponseListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Boolean response) {
        host.loadFavorites();
    }
}
