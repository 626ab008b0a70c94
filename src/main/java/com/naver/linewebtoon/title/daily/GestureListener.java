package com.naver.linewebtoon.title.daily;

import android.view.MotionEvent;

/**
 * Touch callbacks. shouldIntercept gets the vertical move since the last touch event.
 */
public interface GestureListener {
  boolean shouldIntercept(int dy);

  void handleTouch(MotionEvent event);

  boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
