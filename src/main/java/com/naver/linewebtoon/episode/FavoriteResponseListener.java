/*
 * Turns a Boolean favourite response into onFavorite or onUnfavorite, chosen by the mode set
 * before the request; a false response calls neither.
 */
package com.naver.linewebtoon.episode;

import com.android.volley.Response;

public abstract class FavoriteResponseListener implements Response.Listener<Boolean> {
    /**
     * mode 0 : favorite
     * mode 1 : unfavorite
     */
    private int mode;

    public FavoriteResponseListener() {
    }

    @Override
    public void onResponse(Boolean response) {
        if (response) {
            // Mode 0 reports favouriting; any other value reports unfavouriting.
            if (mode == 0) {
                onFavorite();
            } else {
                onUnfavorite();
            }
        }
    }

    public abstract void onFavorite();

    public abstract void onUnfavorite();

    public void setMode(int mode) {
        this.mode = mode;
    }
}
