package com.naver.linewebtoon.episode.item.widget;

/**
 * The new scroll position first, then the old one.
 */
public interface BoundsChangeListener {
    void onBoundsChanged(int left, int top, int oldLeft, int oldTop);
}
