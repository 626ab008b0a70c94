/*
 * Dismisses the delete confirmation dialog when its cancel button is pressed, leaving the checked
 * rows and edit mode as they were.
 */
package com.naver.linewebtoon.my;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteButtonListener host;

    CancelDeleteListener(DeleteButtonListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
