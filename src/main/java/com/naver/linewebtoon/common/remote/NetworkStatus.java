/*
 * Process-wide snapshot of connectivity and SIM operator codes. initialize must run before
 * getInstance; it replaces any earlier instance and reads connectivity and SIM info once. Callers
 * call refreshNetworkStatus again to update the connected and mobile flags, while the mcc and mnc
 * values are read only during initialize.
 */
package com.naver.linewebtoon.common.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.Preconditions;

public class NetworkStatus {

    private static NetworkStatus instance;

    private boolean connected;
    private boolean mobile;
    private String mcc;
    private String mnc;

    public static NetworkStatus getInstance() {
        // Fails Preconditions.checkNotNull until initialize has run.
        Preconditions.checkNotNull(instance, "instance");
        return instance;
    }

    private NetworkStatus() {
    }

    public static void initialize(Context context) {
        instance = new NetworkStatus();
        instance.refreshNetworkStatus(context);
        instance.loadSimInfo(context);
    }

    private void loadSimInfo(Context context) {
        try {
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getSimOperator();
            // The operator string is the MCC's three digits followed by the MNC, e.g. "12345"
            // gives mcc "123" and mnc "45". Strings of four characters or fewer, empty included,
            // leave both null.
            if (operator != null && operator.length() > 4) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
        } catch (Exception e) {
            // A failure leaves mcc and mnc as they were, which is null after initialize.
            Logger.error(e);
        }
    }

    public void refreshNetworkStatus(Context context) {
        try {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // A network that is still connecting already counts as connected.
            connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            Logger.debug("network status changed. connected = %b", connected);
            if (connected) {
                // Only TYPE_MOBILE counts as mobile; Wi-Fi, ethernet and other types give false.
                mobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            } else {
                mobile = false;
            }
        } catch (Exception e) {
            Logger.error(e);
            // If the status can't be read, callers see a connected mobile network rather than
            // none.
            connected = true;
            mobile = true;
        }
    }

    public boolean isMobileNetwork() {
        return mobile;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }
}
