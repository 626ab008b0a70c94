package com.naver.linewebtoon.title;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Runs when the sliding menu has opened. Nothing needs doing then: the menu fragment reloads its
 * contents on resume, and a tab switch waits for the close (MainActivity$4).
 */
class MainActivity$3 implements SlidingMenu.OnOpenedListener {
	final MainActivity activity;

	MainActivity$3(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void onOpened() {
	}
}
