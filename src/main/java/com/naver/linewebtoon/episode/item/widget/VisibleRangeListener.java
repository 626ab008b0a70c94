/*
 * Receives the first visible item index and how many are visible.
 */
package com.naver.linewebtoon.episode.item.widget;

public interface VisibleRangeListener {
    void onVisibleRangeChanged(int firstVisible, int visibleItems);
}
