/*
 * Stand-in for the NPush client (com.nhn.npush: push delivery through NNI, type 16, or GCM, type 17),
 * which no registry serves and whose push servers can't be had. No push service runs here:
 * register sends the app's own receiver the registration broadcast the service would send, with a
 * registration id made once per install and kept (NNI: the stored target id); unregister sends the
 * unregistration. Messages reach the app the same way, as a broadcast of NNIIntent's message action
 * (or GCM's receive action) to the app's package. Data is kept in the preferences file "npush".
 */
package com.nhn.npush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMBaseIntentService;
import com.nhn.nni.NNIIntent;

import java.util.UUID;

public class NPushMessaging {
    private static final int NNI = 16;
    private static final int GCM = 17;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("npush", Context.MODE_PRIVATE);
    }

    public static void setData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** GCM settings, e.g. "com.nhn.android.gcm": the sender id given at registration. */
    public static String getGCMData(Context context, String key) {
        return getData(context, "GCM " + key);
    }

    /** 0 when the app declares a receiver for the type's registration action, else 1. */
    public static int checkManifest(Context context, int type) {
        if (type != NNI && type != GCM) {
            return 1;
        }
        Intent probe = new Intent(type == NNI ? NNIIntent.ACTION_FROM_NNI_REGISTRATION
                : GCMBaseIntentService.ACTION_REGISTRATION).setPackage(context.getPackageName());
        return context.getPackageManager().queryBroadcastReceivers(probe, 0).isEmpty() ? 1 : 0;
    }

    /** appId: the NNI app id (type 16) or the GCM sender id (type 17). */
    public static boolean register(Context context, String appId, int type) {
        Intent intent;
        if (type == NNI) {
            intent = new Intent(NNIIntent.ACTION_FROM_NNI_REGISTRATION)
                    .putExtra("targetId", registrationId(context, "NNI Target ID", appId));
        } else if (type == GCM) {
            setData(context, "GCM com.nhn.android.gcm", appId);
            intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                    .putExtra("registration_id", registrationId(context, "GCM Registration ID", appId));
        } else {
            return false;
        }
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        return true;
    }

    public static void unregister(Context context, int type) {
        Intent intent;
        if (type == NNI) {
            intent = new Intent(NNIIntent.ACTION_FROM_NNI_REGISTRATION).putExtra("isUnregistered", true)
                    .putExtra("targetId", getData(context, "NNI Target ID"));
        } else if (type == GCM) {
            intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
                    .putExtra("unregistered", context.getPackageName());
        } else {
            return;
        }
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static String registrationId(Context context, String key, String appId) {
        String id = getData(context, key);
        if (id == null) {
            id = appId + ":" + UUID.randomUUID();
            setData(context, key, id);
        }
        return id;
    }

    public static class NNIMessaging {
        /** No NNI service runs here, so there is no connection to keep alive. */
        public static void requestCheckKeepAlive(Context context, String serviceName, String targetId) {
            NPushLogger.d("keep-alive check for " + serviceName + " " + targetId + ": no NNI service");
        }
    }
}
