package com.naver.linewebtoon.title.daily;

/**
 * Callbacks to show and hide a loading state.
 */
public interface TabListener {
  void showLoading();

  void hideLoading();
}
