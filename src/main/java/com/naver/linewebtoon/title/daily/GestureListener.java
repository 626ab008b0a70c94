package com.naver.linewebtoon.title.daily;

import android.view.MotionEvent;

/**
 * Touch callbacks. shouldIntercept gets only the vertical touch position.
 */
public interface GestureListener {
  boolean shouldIntercept(int yPos);

  void handleTouch(MotionEvent event);

  boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
