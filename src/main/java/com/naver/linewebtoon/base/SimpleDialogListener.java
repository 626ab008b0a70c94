/*
 * Leaves onNegativeClick empty, so subclasses implement only onPositiveClick.
 */
package com.naver.linewebtoon.base;

/**
 * A DialogActionListener for dialogs where only the positive button does something.
 */
public abstract class SimpleDialogListener implements DialogActionListener {

    @Override
    public void onNegativeClick() {
    }
}
