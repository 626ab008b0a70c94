/*
 * Shows the comment page's JavaScript alert and confirm calls as native Android dialogs owned by
 * the viewer activity. Both handlers return true, so the WebView does not show its own dialog and
 * waits on the JsResult. The dialog's buttons or its cancel path then settle that result.
 */
package com.naver.linewebtoon.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.navee.linewebtoon.R;

class CommentChromeClient extends WebChromeClient {

    final CommentViewerActivity activity;

    CommentChromeClient(CommentViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // When the activity is finishing, no dialog is built and the result is never confirmed or
        // cancelled, yet true is still returned.
        if (!activity.isFinishing()) {
            // The alert cannot be cancelled, so OK is the only way to release the page's alert
            // call.
            new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).show();
        }

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (!activity.isFinishing()) {
            // The confirm dialog is cancelable, so back or an outside tap also settles the result
            // through the cancel listener below.
            new AlertDialog.Builder(activity).setMessage(message).setCancelable(true)
                .setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the dialog reports the same answer as the Cancel button, so the
                    // page's confirm sees false.
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                }).show();
        }

        return true;
    }
}
