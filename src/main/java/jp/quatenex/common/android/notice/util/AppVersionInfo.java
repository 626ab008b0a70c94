/*
 * Reads the app's version name from its own package info and the OS release string from Build on
 * each call; nothing is cached.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import jp.quatenex.common.android.notice.NoticeContextHolder;

/**
 * The versions notice targets are compared with: the app's version name and the OS release.
 */
public class AppVersionInfo {
    public static String getAppVersion() {
        Context context = NoticeContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found the version is "0", which VersionComparator reads as 0
            // in every part.
            return "0";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
