/*
 * Replaces the WebView's JavaScript alert and confirm dialogs with AlertDialogs built on the
 * WebAuthActivity. Each handler returns true to tell the WebView the dialog is handled here, and
 * the page waits until its JsResult is confirmed or cancelled.
 */
package com.naver.linewebtoon.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.navee.linewebtoon.R;

class WebAuthChromeClient extends WebChromeClient {
    final WebAuthActivity activity;
    WebAuthChromeClient(WebAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The alert cannot be dismissed by back or an outside touch, so the only way out is OK,
        // which always confirms the JsResult.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        }).show();

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // This dialog can be cancelled, so it needs the OnCancelListener below. Without it, a back
        // press would close the dialog without resolving the JsResult and the page script would
        // stay waiting.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                }).show();

        return true;
    }


}
