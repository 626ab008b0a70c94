/*
 * Action mode callback that switches the host list into edit mode when the action mode starts.
 * When the mode ends, it switches edit mode off and turns paging swipes back on in the parent
 * MyWebtoonFragment.
 */
package com.naver.linewebtoon.my;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class EditModeCallback implements ActionMode.Callback {
    final EditableListFragment host;

    EditModeCallback(EditableListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        host.enterEditMode();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the bar uses a custom view and its menu never changes.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first, even for a detached fragment, so that getActionMode() reports no mode and
        // edit mode can start again.
        host.actionMode = null;
        if (host.isAdded()) {
            host.exitEditMode();

            // This undoes the swipe lock set in onOptionsItemSelected when edit mode started.
            MyWebtoonFragment parent = (MyWebtoonFragment) host.getParentFragment();
            if (parent != null) {
                parent.getContentPager().setSwipeEnabled(true);
            }
        }
    }
}
