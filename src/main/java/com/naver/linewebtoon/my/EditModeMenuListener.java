/*
 * Handles the selection popup in edit mode: select all, select none, or the group item. Each
 * choice logs a click event with the host's tracking prefix, then the count shown in the action
 * bar is refreshed.
 */
package com.naver.linewebtoon.my;

import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;

class EditModeMenuListener implements PopupMenu.OnMenuItemClickListener {
    final EditableListFragment host;

    EditModeMenuListener(EditableListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ListView listView = host.getListView();
        switch (item.getItemId()) {
            // The group item only logs the event; the selection stays as it was.
            case R.id.edit_group:
                NClickStats.getInstance().send(host.trackingPrefix + ".selitems");
                break;
            case R.id.edit_select_all:
                host.selectAll();
                NClickStats.getInstance().send(host.trackingPrefix + ".selall");
                break;
            case R.id.edit_select_none:
                host.deselectAll();
                NClickStats.getInstance().send(host.trackingPrefix + ".selnone");
                break;
        }

        // Runs for every item, unlisted ids included, so the title always matches the list's
        // current checked count.
        host.updateTitle(listView.getCheckedItemCount());
        return true;
    }
}
