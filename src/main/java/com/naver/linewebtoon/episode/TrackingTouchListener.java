/*
 * Declares no abstract method, so a subclass only has to pass its code to the constructor.
 */
package com.naver.linewebtoon.episode;

import android.view.MotionEvent;
import android.view.View;

import com.naver.linewebtoon.common.analytics.NClickStats;

/**
 * Sends its NClick code when a touch ends on the view. It never consumes the touch, so the view's
 * click listener still runs.
 */
abstract class TrackingTouchListener implements View.OnTouchListener {

    private final String nclickCode;

    TrackingTouchListener(String nclickCode) {
        this.nclickCode = nclickCode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP sends, so one press sends once rather than once per move event, and a
        // cancelled gesture sends nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            NClickStats.getInstance().send(nclickCode);
        }
        return false;
    }
}
