/*
 * Puts an inflated title-and-back view into the given activity's action bar in place of the
 * built-in title.
 */
package com.naver.linewebtoon.common.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.navee.linewebtoon.R;

/**
 * Replaces a screen's action bar content with its title and a back button.
 */
public class LoginPromptHelper {

    private final Activity activity;

    public LoginPromptHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The title goes into actionbar_title, where BaseActivity.setTitle writes later titles.
     */
    public void show(String title, View.OnClickListener backListener) {
        // Needs a window action bar. getActionBar returns null without one, and the next line
        // would throw.
        ActionBar actionBar = activity.getActionBar();
        // The bar's themed context makes the inflated views match the bar's theme.
        View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.actionbar_title, null);
        ((TextView) view.findViewById(R.id.actionbar_title)).setText(title);
        // backListener handles the back button; the helper adds no default behaviour.
        view.findViewById(R.id.actionbar_back).setOnClickListener(backListener);
        // The built-in title is turned off so it doesn't show next to the custom view.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view);
    }
}
