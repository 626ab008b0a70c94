/*
 * Base list fragment for the My Webtoon lists that adds a multi-select edit mode. The edit menu
 * item starts an action mode whose custom bar holds a selection-status button and a delete button.
 * EditModeCallback then switches the list to multiple choice and tells the adapter, which must
 * implement EditModeListener, to show its edit look. Helper listeners handle selection, deletion
 * and teardown, and they reach back into actionMode, popupListener and trackingPrefix. Subclasses
 * supply the empty-list message and the deletion itself.
 */
package com.naver.linewebtoon.my;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.common.analytics.NClickStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List base edit mode with delete action.
 */
public abstract class EditableListFragment<T, A extends EditModeListener> extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the edit item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_webtoon_editable_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the base setup, the list's empty view gets the subclass message shown when there
        // are no rows.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) getListView().getEmptyView()).setText(getEmptyMessage());
    }

    protected abstract String getEmptyMessage();

    protected void enterEditMode() {
        ListView listView = getListView();
        // Clearing before the mode switch makes each edit session start with nothing checked.
        listView.clearChoices();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ((EditModeListener) getListAdapter()).setEditable(true);
    }

    protected void exitEditMode() {
        ListView listView = getListView();
        listView.clearChoices();
        // Once back in no-choice mode, rows can no longer be checked until the next session.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        ((EditModeListener) getListAdapter()).setEditable(false);
    }

    protected ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Set in startEditMode and reset to null in EditModeCallback.onDestroyActionMode; while it is
     * non-null, edit mode cannot be started a second time.
     */
    ActionMode actionMode;

    /**
     * A single instance shared by every selection popup.
     */
    PopupMenu.OnMenuItemClickListener popupListener = new EditModeMenuListener(this);

    private ActionMode.Callback actionModeCallback = new EditModeCallback(this);

    /**
     * Prefix for click-stat event names; for example, "myf" gives events such as "myf.edit" and
     * "myf.del".
     */
    String trackingPrefix;

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only the "mde" prefix logs the home press as back; every other prefix logs it as
                // cancel.
                if ("mde".equals(trackingPrefix)) {
                    NClickStats.getInstance().send(trackingPrefix + ".back");
                } else {
                    NClickStats.getInstance().send(trackingPrefix + ".cancel");
                }
                break;
            case R.id.menu_edit:
                boolean started = startEditMode();
                if (started) {
                    NClickStats.getInstance().send(trackingPrefix + ".edit");

                    MyWebtoonFragment parent = (MyWebtoonFragment)
                        getParentFragment();
                    if (parent != null) {
                        // Paging swipes stay disabled while editing, and EditModeCallback turns
                        // them back on when the mode ends.
                        parent.getContentPager().setSwipeEnabled(false);
                    }
                }
                // A refused start is reported as not handled, and super is skipped.
                return started;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean startEditMode() {
        // Refuses to start while an action mode is already running.
        if (getActionMode() != null) {
            return false;
        }

        // An empty list has nothing to select, so edit mode does not start.
        if (getListAdapter().getCount() == 0) {
            return false;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.edit_mode_layout, null);
        setupEditViews(customView);

        // startActionMode calls EditModeCallback.onCreateActionMode, which enters edit mode before
        // the custom view is attached.
        actionMode = getActivity().startActionMode(actionModeCallback);
        actionMode.setCustomView(customView);

        return true;
    }

    private void setupEditViews(View customView) {
        TextView titleText = (TextView) customView.findViewById(R.id.select_item_status);
        titleText.setOnClickListener(new SelectionButtonListener(this));

        ImageButton deleteButton = (ImageButton) customView.findViewById(R.id.edit_delete_btn);
        deleteButton.setOnClickListener(new DeleteButtonListener(this));
    }

    /**
     * Checks every row by position; the checks only stick once enterEditMode has set multiple
     * choice mode.
     */
    void selectAll() {
        ListView listView = getListView();
        int itemCount = getListAdapter().getCount();
        for (int i = 0; i < itemCount; ++i) {
            listView.setItemChecked(i, true);
        }
    }

    final void deselectAll() {
        ListView listView = getListView();
        int itemCount = getListAdapter().getCount();
        for (int i = 0; i < itemCount; ++i) {
            listView.setItemChecked(i, false);
        }
        // After each row is unchecked, clearChoices also empties the list's stored checked state.
        listView.clearChoices();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_webtoon_menu, menu);

        MenuItem editItem = menu.findItem(R.id.menu_edit);
        // Edit is enabled only when an adapter exists and has rows; both loaders invalidate the
        // menu after loading so this runs again.
        if (getListAdapter() != null && getListAdapter().getCount() > 0) {
            editItem.setEnabled(true);
        } else {
            editItem.setEnabled(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns the adapter items at checked positions, in list order, or an empty list when none
     * are checked. Example: with rows 0 to 3 and rows 1 and 3 checked, it returns items 1 and 3.
     */
    final List<T> getCheckedItems() {
        ListView listView = getListView();
        if (listView.getCheckedItemCount() == 0) {
            return Collections.emptyList();
        }

        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        List<T> checkedItems = new ArrayList<T>();
        ListAdapter listAdapter = getListAdapter();
        int itemCount = listAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // Each position is looked up, because the sparse array can hold false entries for rows
            // that were unchecked.
            if (checkedItemPositions.get(i)) {
                T item = (T) listAdapter.getItem(i);
                checkedItems.add(item);
            }
        }

        return checkedItems;
    }

    /**
     * Called by DeleteConfirmListener with the checked items before the action mode ends.
     */
    protected abstract void deleteItems(List<T> titles);

    /**
     * Writes the checked count into the bar's status text and does nothing without an action mode.
     * A count of zero shows the plain edit title.
     */
    protected void updateTitle(int checkedCount) {
        if (actionMode != null) {
            String text;
            if (checkedCount == 0) {
                text = getString(R.string.spinner_edit_title);
            } else {
                text = getString(R.string.spinner_edit_count, checkedCount);
            }
            TextView titleText = (TextView) actionMode.getCustomView().findViewById(
                R.id.select_item_status);
            titleText.setText(text);
        }
    }

    public void setTrackingPrefix(String trackingPrefix) {
        this.trackingPrefix = trackingPrefix;
    }
}
