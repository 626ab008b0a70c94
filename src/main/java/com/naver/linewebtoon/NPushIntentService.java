/*
 * Receives push registration, unregistration, messages and errors from the NPush library and ties
 * them to app preferences and notifications. A new registration id is recorded as registered and
 * sent to the app server through registerDeviceWithServer. Its listener stores the id only once
 * the server confirms it. Messages become a PushInfo according to the push kind and are shown by
 * PushNotifier.
 */
package com.naver.linewebtoon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.push.IntentPushInfo;
import com.naver.linewebtoon.common.push.JsonPushInfo;
import com.naver.linewebtoon.common.push.PushInfo;
import com.naver.linewebtoon.common.push.PushNotifier;
import com.naver.linewebtoon.common.remote.ApiRequest;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.volley.RequestManager;
import com.nhn.npush.NPushBaseIntentService;

import java.util.Locale;

public class NPushIntentService extends NPushBaseIntentService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onRegistered(Context context, String registerID, int pushKind) {
        Logger.debug("onRegistered. registrationId : " + registerID + ". pushType : " + pushKind);
        // An empty id leaves every preference untouched.
        if (TextUtils.isEmpty(registerID)) {
            Logger.debug("onRegistered. registrationId is empty!!");
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setNpushRegister(true);
        prefs.setNpushType(pushKind);
        // The stored id changes only after a confirmed server registration, so an id the server
        // never accepted is sent again on the next onRegistered.
        if (!registerID.equals(AppPreferences.getInstance().getNpushId())) {
            registerDeviceWithServer(registerID, pushKind);
        }
    }

    @Override
    protected void onUnregistered(Context context, String registerID, int pushKind) {
        Logger.debug("onUnregistered. registrationId : " + registerID + ". pushType : " + pushKind);
        AppPreferences.getInstance().setNpushRegister(false);
    }

    @Override
    protected void onMessage(Context context, Intent intent, String message, int pushKind) {
        Logger.debug("onMessage. payload : " + message + ". pushType : " + pushKind);
        PushInfo pushInfo = null;
        // Kind 16 payloads are parsed as JSON and kind 17 is read from the intent; any other kind
        // shows nothing.
        if (pushKind == 16) {
            pushInfo = new JsonPushInfo(message);
        } else if (pushKind == 17) {
            pushInfo = new IntentPushInfo(intent, message);
        }
        if (pushInfo != null) {
            PushNotifier.showNotification(context, pushInfo);
        }
    }

    @Override
    protected void onError(Context context, String errorCode, int pushKind) {
        Logger.error("onReportResponseError. errorId : " + errorCode + ". pushType : " + pushKind);
    }

    public static void registerDeviceWithServer(String registerId, int pushKind) {
        if (!TextUtils.isEmpty(registerId)) {
            // The locale is sent with a dash, so en_US becomes en-US, and the region argument is
            // GLOBAL.
            String api = ApiUrls.getUrl(R.id.api_set_device_info, registerId, "global".toUpperCase(), Locale.getDefault().toString().replace("_", "-"));
            // Kind 0 adds no pushCode; 17 adds GCM, and any other kind adds NNI.
            if (pushKind != 0) {
                api = api + "&pushCode=" + (pushKind == 17 ? "GCM" : "NNI");
            }
            RequestManager.getInstance().add(new ApiRequest(api, Boolean.class, new RegistrationListener(registerId)));
        }
    }

    static final class RegistrationListener implements Response.Listener<Boolean> {
        final String registerId;

        RegistrationListener(String registerId) {
            this.registerId = registerId;
        }

        @Override
        public void onResponse(Boolean response) {
            // A null or false answer keeps the previously stored id.
            if (response == null || !response.booleanValue()) {
                Logger.error("NPush LineWebtoon Server Registration Failure");
            } else {
                AppPreferences.getInstance().setNpushId(this.registerId);
            }
        }
    }
}
