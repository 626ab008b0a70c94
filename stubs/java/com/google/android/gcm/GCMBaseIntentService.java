/*
 * Stand-in for the GCM client helper library's base service (com.google.android.gcm, served by no
 * registry): dispatches the registration and message intents that its receiver hands on to the
 * subclass's callbacks, and any other action to onHandleOtherIntent.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract String[] getSenderIds(Context context);

    protected void onHandleOtherIntent(Intent intent) {
    }

    /** A registration intent carries registration_id, unregistered or error. */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Unlike the helper library, this holds no wake lock and does not store the registration
        // id before onRegistered; errors go to onError at once and are never retried.
        Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.getStringExtra("error") != null) {
                onError(context, intent.getStringExtra("error"));
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else {
                onRegistered(context, intent.getStringExtra("registration_id"));
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        } else {
            onHandleOtherIntent(intent);
        }
    }
}
