package com.naver.linewebtoon.title.daily;

/**
 * Told when the tab strip docks at the top of the home scroller and when it leaves the top.
 */
public interface TabListener {
  void onTabStripDocked();

  void onTabStripUndocked();
}
