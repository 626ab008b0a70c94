/*
 * Success callback for the favorites list request that passes the parsed result to showFavorites,
 * which handles a detached fragment and missing lists.
 */
package com.naver.linewebtoon.my;

import com.android.volley.Response;
import com.naver.linewebtoon.my.model.FavoriteTitle;

class FavoriteListResponseListener implements Response.Listener<FavoriteTitle.ResultWrapper> {
    final FavoriteListFragment host;

    FavoriteListResponseListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(FavoriteTitle.ResultWrapper data) {
        host.showFavorites(data);
    }
}
