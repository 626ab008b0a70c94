/*
 * Receives SimpleDialogFragment's button clicks, one callback per button.
 */
package com.naver.linewebtoon.base;

/**
 * Hears the buttons of a SimpleDialogFragment.
 */
public interface DialogActionListener {

    public void onPositiveClick();

    public void onNegativeClick();
}
