/*
 * Closes the notice shown when delete is pressed with nothing checked; edit mode and the list stay
 * as they were.
 */
package com.naver.linewebtoon.my;

import android.content.DialogInterface;

class NoSelectionDismissListener implements DialogInterface.OnClickListener {
    final DeleteButtonListener host;

    NoSelectionDismissListener(DeleteButtonListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
