// Stand-in for the QQ open SDK (no served package): shareToQQ hands the share to the QQ app as a
// plain-text SEND intent built from the share parameters; without the app it reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, params.getString("summary") + "\n" + params.getString("targetUrl"))
                .putExtra("appId", appId)
                .putExtra("imageUrl", params.getString("imageUrl"));
        try {
            activity.startActivity(intent);
            // The listener hears completion as soon as the intent starts, not when the share ends,
            // unlike the QQ SDK, which reports the outcome through the activity result.
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }
}
