package com.naver.linewebtoon.episode.item.widget;

/**
 * Same callback shape as SizeChangeListener: new size first, then old.
 */
public interface BoundsChangeListener {
    void onBoundsChanged(int w, int h, int oldw, int oldh);
}
