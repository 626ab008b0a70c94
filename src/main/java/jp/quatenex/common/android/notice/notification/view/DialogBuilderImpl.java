/*
 * Adds no code: the inherited AlertDialog.Builder methods already implement every DialogBuilder
 * method.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The popups are the framework's alert dialogs.
 */
public class DialogBuilderImpl extends AlertDialog.Builder implements DialogBuilder {
    public DialogBuilderImpl(Activity activity) {
        super(activity);
    }
}
