/*
 * On confirm, deletes the checked items through the fragment, then ends the action mode and clears
 * the list's checks.
 */
package com.naver.linewebtoon.my;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteButtonListener host;

    DeleteConfirmListener(DeleteButtonListener host) {
        this.host = host;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checked items must be read before finish(), because ending the action mode runs
        // exitEditMode, which clears the choices.
        host.host.deleteItems(host.host.getCheckedItems());
        host.host.actionMode.finish();
        host.host.getListView().clearChoices();
    }
}
