/*
 * Shows toasts either through makeText or with a custom layout whose message TextView receives the
 * text.
 */
package com.naver.linewebtoon.common.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts, plain or in one of the app's toast layouts.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * The layout shows the text in its TextView with the id android.R.id.message.
     */
    public static void show(Context context, int layoutRes, CharSequence text, int duration) {
        // Inflated without a parent, so the layout's root params are dropped; the toast places the
        // view itself.
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        // Built by hand because makeText only uses the system layout. The layout must contain
        // android.R.id.message, or the line above throws.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }
}
