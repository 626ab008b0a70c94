/*
 * Builds plain message dialogs that the caller shows.
 */
package com.naver.linewebtoon.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.navee.linewebtoon.R;

public final class DialogUtils {

    private DialogUtils() {
    }

    /** A message with an OK button that closes it. */
    public static Dialog create(Context context, int messageRes) {
        // A null listener is enough, because AlertDialog closes itself on any button click.
        return new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
