/*
 * Shows JavaScript alert and confirm calls from the page as native dialogs on the owning
 * WebViewerActivity. Both handlers return true to claim the call. Each settles the JsResult from a
 * dialog button or cancel, or cancels it at once when the activity is finishing, so the script
 * waiting on the call can resume.
 */
package com.naver.linewebtoon.common.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.navee.linewebtoon.R;

class WebViewerChromeClient extends WebChromeClient {

    final WebViewerActivity activity;

    WebViewerChromeClient(WebViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // No dialog is shown once the activity is finishing, since its window is going away; the
        // result is then cancelled so the page's script goes on.
        if (!activity.isFinishing()) {
        // Not cancelable, so the OK button is the only way out of the dialog and result.confirm is
        // the answer the script gets.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .show();

        } else {
            result.cancel();
        }
        // Returning true tells the WebView this client handled the alert, so it shows no dialog of
        // its own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Same finishing check as onJsAlert: no dialog is shown on a finishing activity, and the
        // script gets a cancel at once.
        if (!activity.isFinishing()) {
        // Cancelable, so a back press goes through the cancel listener and gives the script the
        // same false answer as the Cancel button.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();

        } else {
            result.cancel();
        }
        return true;
    }
}
