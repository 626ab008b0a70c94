package com.naver.linewebtoon.title;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Runs when the sliding menu has closed: the switch that scheduleMenuSwitch stored is run once.
 */
class MainActivity$4 implements SlidingMenu.OnClosedListener {
	final MainActivity activity;

	MainActivity$4(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onClosed() {
		if (activity.pendingAction != null) {
			activity.handler.post(activity.pendingAction);
			activity.pendingAction = null;
		}
	}
}
