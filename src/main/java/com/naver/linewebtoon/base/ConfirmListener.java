/*
 * Callback for the confirm button of ConfirmDialogFragment, set through setCallback.
 */
package com.naver.linewebtoon.base;

public interface ConfirmListener {
    public void onConfirm();
}
