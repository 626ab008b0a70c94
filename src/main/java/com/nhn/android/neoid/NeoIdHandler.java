/*
 * Base for callbacks that receive login SDK results as Handler messages on the handler's own
 * looper thread.
 */
package com.nhn.android.neoid;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.neoid.data.NeoIdApiResponse;

/**
 * NeoId Handler
 */
public abstract class NeoIdHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only msg.obj is read and msg.what is ignored; obj may be null when a request failed, and
        // any object of another type throws ClassCastException here.
        NeoIdApiResponse result = (NeoIdApiResponse) msg.obj;
        onResponse(result);
    }

    public abstract void onResponse(NeoIdApiResponse data);

}
