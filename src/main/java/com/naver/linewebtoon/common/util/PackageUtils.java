/*
 * Package manager queries.
 */
package com.naver.linewebtoon.common.util;

import android.content.Context;
import android.content.Intent;

public final class PackageUtils {

    private PackageUtils() {
    }

    /** Whether some installed activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Checking first lets a caller avoid the ActivityNotFoundException that startActivity
        // throws when no activity matches.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
