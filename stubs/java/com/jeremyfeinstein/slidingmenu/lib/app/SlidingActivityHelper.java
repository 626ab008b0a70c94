/*
 * Stand-in for the sliding menu library's activity helper (no registry serves it), with the members
 * the app calls. It makes the SlidingMenu in onCreate, and in onPostCreate moves the activity's
 * content view into it, beside the behind (menu) view; with a sliding action bar the whole window
 * content, action bar included, goes there instead, so the menu takes the full height. An open menu
 * is kept open across recreation.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

    private static final String KEY_OPEN = "SlidingActivityHelper.open";

    private final Activity activity;
    private SlidingMenu menu;
    private View above;
    private boolean slidingActionBar;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        menu = new SlidingMenu(activity);
    }

    /** The content view goes inside the menu view, where it was. */
    public void onPostCreate(Bundle savedInstanceState) {
        // The library throws an IllegalStateException here when setContentView or
        // setBehindContentView was not called in onCreate; this stub checks neither and fails on
        // the null view instead.
        View content = slidingActionBar ? ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0) : above;
        ViewGroup parent = (ViewGroup) content.getParent();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        menu.setContent(content);
        parent.addView(menu, params);
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
            menu.showMenu();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, menu.isMenuShowing());
    }

    /** The activity's content view, set through setContentView. */
    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        above = view;
    }

    /** The menu (behind) view. */
    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        menu.setMenu(view);
    }

    /** The menu view. */
    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    /** Opens the menu when closed, closes it when open. */
    public void toggle() {
        menu.toggle();
    }

    /** Closes the menu. */
    public void showContent() {
        menu.showContent();
    }

    /** Views of the menu, which is not yet in the window before onPostCreate. */
    public View findViewById(int id) {
        return menu == null ? null : menu.findViewById(id);
    }

    /** Whether the action bar slides with the content; set before onPostCreate. */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        slidingActionBar = slidingActionBarEnabled;
    }

    /** Back closes an open menu. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menu.isMenuShowing()) {
            menu.showContent();
            return true;
        }
        return false;
    }
}
