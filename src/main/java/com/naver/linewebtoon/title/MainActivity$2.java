package com.naver.linewebtoon.title;

import android.support.v4.app.FragmentManager;

/**
 * Runs after every back stack change. An empty stack sets currentCategory to null and leaves the
 * title and menu unchanged.
 */
class MainActivity$2 implements FragmentManager.OnBackStackChangedListener {
	final MainActivity activity;

	MainActivity$2(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onBackStackChanged() {
		activity.currentCategory = activity.getCurrentMenu();
		if(activity.currentCategory != null) {
			activity.setTitle(activity.getString(activity.currentCategory.getTitleResId()));
			if(activity.menuFragment != null) {
				activity.menuFragment.setSelectedMenu(activity.currentCategory);
			}
		}
	}
}
