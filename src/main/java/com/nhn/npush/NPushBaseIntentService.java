/*
 * Merges GCM callbacks and intents from NNI into one set of abstract callbacks that carry an
 * origin type. The four GCM callbacks are final and always forward 17; NNI intents arriving
 * through onHandleOtherIntent forward 16. NNI registration updates the stored "NNI Target ID",
 * subscribe-list events store "List", and unmatched actions trigger a keep-alive check using the
 * stored service name and target ID. Stored values go through NPushMessaging.setData and getData.
 */
package com.nhn.npush;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.nhn.nni.NNIIntent;

public abstract class NPushBaseIntentService extends GCMBaseIntentService {

    /**
     * Final so that subclasses implement only the origin-typed form; 17 marks a GCM origin.
     */
    @Override
    protected final void onUnregistered(Context context, String registrationId) {
        onUnregistered(context, registrationId, 17);
    }
    protected abstract void onUnregistered(Context context, String registrationId, int originType);
    @Override
    protected final void onError(Context context, String errorId) {
        onError(context, errorId, 17);
    }
    protected abstract void onError(Context context, String errorId, int originType);
    @Override
    protected final void onRegistered(Context context, String registrationId) {
        onRegistered(context, registrationId, 17);
    }
    protected abstract void onRegistered(Context context, String registrationId, int originType);
    @Override
    protected final void onMessage(Context context, Intent intent) {
        onMessage(context, intent, getPayloadMessage(intent), 17);
    }

    protected abstract void onMessage(Context context, Intent intent, String message, int originType);
    protected void onEvent(Context context, Intent intent, int originType) {
    }

    @Override
    protected void onHandleOtherIntent(Intent intent) {
        Context applicationContext = getApplicationContext();
        NPushLogger.d((new StringBuilder()).append(NPushBaseIntentService.class.getSimpleName()).append(".onHandleOtherIntent() action is...").append(intent.getAction()).toString());
        // An intent without an action throws here, because equals is called on the action.
        if(intent.getAction().equals(NNIIntent.ACTION_FROM_NNI_REGISTRATION)) {
            if(intent.getBooleanExtra("isUnregistered", false)) {
                NPushLogger.d((new StringBuilder()).append(NPushBaseIntentService.class.getSimpleName()).append(".UNREGISTERED()").append(intent.getExtras()).toString());
                // The stored target ID is cleared before the subclass is told of unregistration.
                NPushMessaging.setData(applicationContext, "NNI Target ID", null);
                onUnregistered(applicationContext, intent.getStringExtra("targetId"), 16);
            } else {
                NPushLogger.d((new StringBuilder()).append(NPushBaseIntentService.class.getSimpleName()).append(".REGISTERED()").append(intent.getExtras()).toString());
                NPushLogger.d((new StringBuilder()).append(NPushBaseIntentService.class.getSimpleName()).append(".onHandleOtherIntent() action is...").append(intent.getAction()).toString());
                String targetId = intent.getStringExtra("targetId");
                // The subclass is notified before the new target ID is stored, so a read of the
                // stored value inside onRegistered still sees the previous one.
                onRegistered(applicationContext, targetId, 16);
                NPushMessaging.setData(applicationContext, "NNI Target ID", targetId);
            }
        } else
         if(intent.getAction().equals(NNIIntent.ACTION_FROM_NNI_MESSAGE)) {
            onMessage(applicationContext, intent, getPayloadMessage(intent), 16);
        } else {
            if(intent.getAction().equals(NNIIntent.ACTION_FROM_NNI_EVENT)) {
                if(intent.getStringExtra("event") != null) {
                    try {
                        // A subscribe request from this same package is ignored; only other
                        // packages cause the keep-alive check.
                        if(intent.getStringExtra("event").equals("Request Subscribe") && !intent.getStringExtra("packageName").equals(applicationContext.getPackageName())) {
                            NPushLogger.d("getStringExtra(event) RequestSubscribe");
                            NPushMessaging.NNIMessaging.requestCheckKeepAlive(applicationContext, NPushMessaging.getData(applicationContext, "NNI Service Name"), NPushMessaging.getData(applicationContext, "NNI Target ID"));
                        } else
                         if(intent.getStringExtra("event").equals("SubscribeList")) {
                            NPushMessaging.setData(applicationContext, "List", intent.getStringExtra("List"));
                        }
                    } catch(Exception exception) { }
                } else {
                    // Event intents without an "event" extra are the only ones passed to the
                    // subclass's onEvent.
                    onEvent(applicationContext, intent, 16);
                }
            } else {
                // Every action not matched above triggers a keep-alive check with the stored
                // service name and target ID.
                NPushMessaging.NNIMessaging.requestCheckKeepAlive(applicationContext, NPushMessaging.getData(applicationContext, "NNI Service Name"), NPushMessaging.getData(applicationContext, "NNI Target ID"));
            }
        }
    }

    @Override
    protected String[] getSenderIds(Context context) {
        // Returns exactly one sender ID, read from GCM data under the "com.nhn.android.gcm" key.
        return (new String[] {
                NPushMessaging.getGCMData(context, "com.nhn.android.gcm")
        });
    }

    /**
     * Returns the first non-null of the extras "message", "payload", "msg" and "content", in that
     * order, or null for a null intent or when none is set.
     */
    static String getPayloadMessage(Intent intent) {
        String payload = null;
        if (intent != null) {
            payload = intent.getStringExtra("message");
            if (payload == null) {
                payload = intent.getStringExtra("payload");
            }
            if (payload == null) {
                payload = intent.getStringExtra("msg");
            }
            if (payload == null) {
                payload = intent.getStringExtra("content");
            }
        }
        return payload;
    }
}
