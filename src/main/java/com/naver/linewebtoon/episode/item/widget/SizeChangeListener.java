/*
 * Receives a view's new width and height, then the old ones.
 */
package com.naver.linewebtoon.episode.item.widget;

public interface SizeChangeListener {
    void onBoundsChanged(int w, int h, int oldw, int oldh);
}
