/*
 * Touch listener for the login layer that returns false, so it consumes no touch events.
 */
package com.naver.linewebtoon.my;

import android.view.MotionEvent;
import android.view.View;

class LoginLayerTouchListener implements View.OnTouchListener {
    final FavoriteListFragment host;

    LoginLayerTouchListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
