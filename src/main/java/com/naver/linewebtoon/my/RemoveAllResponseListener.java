/*
 * When a remove-all request succeeds, reloads favorites from the server, whatever boolean comes
 * back, so the list shows what remains.
 */
package com.naver.linewebtoon.my;

import com.android.volley.Response;

class RemoveAllResponseListener implements Response.Listener<Boolean> {
    final FavoriteListFragment host;

    RemoveAllResponseListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Boolean data) {
        host.loadFavorites();
    }
}
