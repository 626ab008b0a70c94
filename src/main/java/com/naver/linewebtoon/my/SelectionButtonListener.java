/*
 * Opens a popup of selection actions anchored to the tapped status text in the edit-mode bar.
 */
package com.naver.linewebtoon.my;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.navee.linewebtoon.R;

class SelectionButtonListener implements View.OnClickListener {
    final EditableListFragment host;

    SelectionButtonListener(EditableListFragment host) {
        this.host = host;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(host.getActivity(), v);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.edit_mode_selection, popup.getMenu());
        // Every popup shares the host's EditModeMenuListener, which applies the chosen action and
        // updates the checked count.
        popup.setOnMenuItemClickListener(host.popupListener);
        popup.show();
    }
}
