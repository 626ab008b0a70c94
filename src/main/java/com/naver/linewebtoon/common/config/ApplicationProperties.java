/*
 * Builds, once per process, the host URLs, client id, cookie domain and a hashed device id from
 * string resources and system settings. It also initializes ApiUrls with the same context. init
 * must run before getInstance. With a null context every property stays null and ApiUrls is not
 * initialized.
 */
package com.naver.linewebtoon.common.config;

import android.content.Context;
import android.provider.Settings;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.remote.ApiUrls;
import com.naver.linewebtoon.common.util.Preconditions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApplicationProperties {

    private static Context appContext;
    private static ApplicationProperties instance;

    private String deviceId;
    private String neoidClientId;
    private String cookieDomain;

    private String apiHost;
    private String gakHost;

    public static void init(Context context) {
        appContext = context;
        instance = new ApplicationProperties(context);
    }

    public static ApplicationProperties getInstance() {
        Preconditions.checkNotNull(instance, "ApplicationProperties Instance");
        return instance;
    }

    private ApplicationProperties(Context context) {
        if (context != null) {
            String apiHostDomain = context.getString(R.string.api_host_default);
            // Both hosts get a plain http scheme. The gak host joins domain and path with nothing
            // between them, so any separator has to come from the resources.
            apiHost = "http://" + apiHostDomain;

            String gakHostDomain = context.getString(R.string.gak_host_default);
            String gakPath = context.getString(R.string.gak_api_path);
            gakHost = "http://" + gakHostDomain + gakPath;

            neoidClientId = context.getString(R.string.neoid_client_id);
            cookieDomain = context.getString(R.string.cookie_domain);
            // The ANDROID_ID value is hashed to 32 lowercase hex characters before it is stored.
            deviceId = md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            ApiUrls.init(context);
        }
    }

    /**
     * MD5 해시 문자열 변환 메소드
     */
    private String md5(String message) {
        // Returned unchanged, as "", when MD5 is not available.
        String digestString = "";
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() with no argument encodes using the platform default charset.
            messageDigest.update(message.getBytes());

            byte[] digestBytes = messageDigest.digest();
            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < digestBytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so
                // every byte yields exactly two. Example: byte 0x0a gives 266, which is "10a",
                // then "0a".
                buf.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            digestString = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage(), e);
        }
        return digestString;
    }

    public String getNeoidClientId() {
        return neoidClientId;
    }

    public String getCookieDomain() {
        return cookieDomain;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getGakHost() {
        return gakHost;
    }

    public String getDeviceId() {
        return deviceId;
    }

}
