/*
 * init receives the application context and does nothing with it.
 */
package com.naver.linewebtoon.common.services;

import android.content.Context;

/** The common services the app sets up at start; the app uses no result of them. */
public class CommonServices {

    public static void init(Context context) {
    }
}
