/*
 * Handles the delete button in the edit-mode bar. With nothing checked it shows a notice.
 * Otherwise it asks for confirmation, choosing the message by whether every row is checked. The
 * confirm button hands the work to DeleteConfirmListener.
 */
package com.naver.linewebtoon.my;

import android.app.AlertDialog;
import android.view.View;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;

import java.util.List;

class DeleteButtonListener implements View.OnClickListener {
    final EditableListFragment host;

    DeleteButtonListener(EditableListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The dialogs need the host's activity, so nothing happens once the fragment is no longer
        // attached to one.
        if (!host.isAdded()) {
            return;
        }

        List<Object> checkedItems = host.getCheckedItems();
        if (checkedItems.isEmpty()) {
            new AlertDialog.Builder(host.getActivity())
                .setMessage(R.string.alert_delete_need_select)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new NoSelectionDismissListener(this))
                .show();
            return;
        }

        int stringId = R.string.alert_delete_selection;
        // Example: with 5 rows and all 5 checked, the delete-all message is chosen; with 3 of 5
        // checked, the selection message stays.
        if (checkedItems.size() == host.getListAdapter().getCount()) {
            stringId = R.string.alert_delete_all;
        }

        new AlertDialog.Builder(host.getActivity())
            .setMessage(stringId)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, new CancelDeleteListener(this))
            .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
            .show();

        // Logged only when the confirmation dialog opens, not for the empty-selection notice.
        NClickStats.getInstance().send(host.trackingPrefix + ".del");
    }
}
