/*
 * Interface whose methods copy the signatures of AlertDialog.Builder, so a subclass of that
 * builder fulfils it without new code. Each setter returns the builder for chaining, and create
 * builds the dialog.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * What the notice screen builds its popups with: the calls of the framework's AlertDialog.Builder.
 */
public interface DialogBuilder {
    AlertDialog.Builder setTitle(CharSequence title);

    AlertDialog.Builder setMessage(CharSequence message);

    AlertDialog.Builder setCancelable(boolean cancelable);

    AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    /**
     * Runs when the dialog is cancelled, such as by back, and not when a button is pressed.
     */
    AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener);

    AlertDialog create();
}
