/*
 * Single shared instance that builds strings describing the device and the host app: OS version, a
 * whitespace-free user agent, locale and mobile country code. Each method reads platform state
 * when called and caches nothing.
 */
package com.nhn.android.neoid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.neoid.NeoIdSdkManager;

public class DeviceAppInfo {
	private final static DeviceAppInfo instance = new DeviceAppInfo();

	public static DeviceAppInfo getInstance() {
		return instance;
	}

	private DeviceAppInfo() {

	}

	public String getOsVersion(Context context) {
		String androidVersion = ("Android" + android.os.Build.VERSION.RELEASE);
		// Strips all whitespace, so a release of "4.4 W" yields "Android4.4W".
		return androidVersion.replaceAll("\\s", "");
	}

	public String getUserAgent(Context context) {

		String androidVersion = "Android/" + android.os.Build.VERSION.RELEASE;
		String modelName = "Model/" + android.os.Build.MODEL;
		// Base agent, for example model "Nexus 5" gives "Model/Nexus5"; this part alone is
		// returned if the package lookup fails.
		String returnUserAgent = androidVersion.replaceAll("\\s", "") + " "
				+ modelName.replaceAll("\\s", "");

		String packageName = "";

		try {
			PackageManager pkgManager = context.getPackageManager();

			packageName = context.getPackageName();
			PackageInfo packageInfo = pkgManager.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES
							| PackageManager.GET_META_DATA
							| PackageManager.GET_GIDS);
			CharSequence appDescription = "";
			// The description is appended as ",appId:<description>" only when the app declares
			// one.
			if (packageInfo.applicationInfo.loadDescription(pkgManager) != null) {
				appDescription = ",appId:"
						+ packageInfo.applicationInfo.loadDescription(pkgManager);
			}

			// Produces text such as "com.example/1.2(12,uid:10050,appId:x)", which then has its
			// whitespace removed before being joined with the SDK agent.
			String userAgent = String.format("%s/%s(%d,uid:%d%s)", packageName,
					packageInfo.versionName, packageInfo.versionCode,
					packageInfo.applicationInfo.uid, appDescription);
			String sdkAgent = "NeoIdSignInMod/" + NeoIdSdkManager.getVersion();
			returnUserAgent = returnUserAgent + " "
					+ userAgent.replaceAll("\\s", "") + " "
					+ sdkAgent.replaceAll("\\s", "");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("NeoIdSDK|DeviceAppInfo", "not installed app : " + packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnUserAgent;
	}

	public String getLocale(Context context) {
		String locale = context.getResources().getConfiguration().locale
				.toString();
		// Falls back to "ko_KR" when the configured locale renders as an empty string.
		if (TextUtils.isEmpty(locale)) {
			locale = "ko_KR";
		}
		return locale;
	}

	public String getNetworkOperatorCode(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String networkOperator = telManager.getNetworkOperator();

		// Parsing to int and back drops leading zeros, so an operator "001xx" gives "1".
		if (networkOperator != null) {
			try {
				// the first three digits are the mobile country code
				return String.valueOf(Integer.parseInt(networkOperator
						.substring(0, 3)));
			} catch (Exception ignore) {
			}
		}

		// Reached when the operator is null, shorter than three characters or non-numeric, since
		// those exceptions are swallowed above.
		return "";
	}
}
