/*
 * Receives ButtonDialogFragment clicks: positive with an argument and tag, negative with tag only.
 */
package com.naver.linewebtoon.base;

import android.app.Dialog;

public interface DialogButtonListener<T> {

    public void onButtonClicked(Dialog dialog, T item, String tag);

    public void onButtonClicked(Dialog dialog, String tag);
}
