/*
 * Points ApiUrls at a wrapped context whose Resources rewrite the local server's port to port 1
 * for the chosen string ids. Requests built from those URLs then fail to connect, while every
 * other string is read unchanged.
 */
package com.naver.linewebtoon;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.naver.linewebtoon.common.remote.ApiUrls;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's server URLs as a device that can't reach the server sees them: the given URL strings
 * (the API host, or a whole URL) name a closed port. A new Application's start sets them back.
 */
public class Offline {

    public static void urls(final int... stringIds) {
        Application app = RuntimeEnvironment.getApplication();
        Resources real = app.getResources();
        // Built from the app's own assets, display metrics and configuration, so it resolves every
        // id as the real Resources do.
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                for (int unreachable : stringIds) {
                    if (id == unreachable) {
                        // A string without "localhost:17290" comes back unchanged.
                        return super.getString(id).replace("localhost:17290", "localhost:1");
                    }
                }
                return super.getString(id);
            }
        };
        ApiUrls.init(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
    }
}
