/*
 * Stand-in for the GCM client helper library's receiver (com.google.android.gcm, served by no
 * registry): hands every intent it receives to the app's push service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The helper library's receiver takes a wake lock before starting the service; none is
        // taken here.
        context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
    }

    /** The service's class name; subclasses name their own. */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
