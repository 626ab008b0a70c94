/*
 * Builds an AlertDialog from a title and message stored in the fragment arguments, with button
 * labels and a listener held in plain fields. Each click looks up its target through getListener
 * at click time, so a listener set after the dialog is built still receives clicks. Setters must
 * run before the dialog is created, because onCreateDialog reads the label fields once.
 */
package com.naver.linewebtoon.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.navee.linewebtoon.R;

/**
 * Message dialog with a positive and an optional negative button. Clicks go to the listener set
 * here, else to the host activity when it is a DialogActionListener.
 */
public class SimpleDialogFragment extends DialogFragment {
    /**
     * Default labels are OK and Cancel, read once in onCreateDialog.
     */
    private int positiveTextRes = R.string.ok;
    private int negativeTextRes = R.string.cancel;
    /**
     * A plain field, not part of the arguments. A fragment the system recreates starts with null
     * here and falls back to the activity.
     */
    private DialogActionListener listener;

    public static SimpleDialogFragment newInstance(Context context, int messageRes) {
        // Passes 0, so the dialog gets no title.
        return newInstance(context, 0, context.getString(messageRes));
    }

    public static SimpleDialogFragment newInstance(Context context, int titleRes, int messageRes) {
        return newInstance(context, titleRes, context.getString(messageRes));
    }

    /**
     * A titleRes of 0 gives a dialog without a title.
     */
    public static SimpleDialogFragment newInstance(Context context, int titleRes, String message) {
        Bundle args = new Bundle();
        if (titleRes != 0) {
            // With titleRes 0 no "title" key is stored, so onCreateDialog later reads null.
            args.putString("title", context.getString(titleRes));
        }
        args.putString("message", message);
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment();
        // Arguments survive the fragment being recreated, unlike the label and listener fields.
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setPositiveButtonText(int textRes) {
        this.positiveTextRes = textRes;
    }

    /**
     * A textRes of 0 hides the negative button.
     */
    public void setNegativeButtonText(int textRes) {
        this.negativeTextRes = textRes;
    }

    public void setDialogActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Null when no title was given.
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("message"));
        builder.setPositiveButton(positiveTextRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogActionListener target = getListener();
                if (target != null) {
                    target.onPositiveClick();
                }
            }
        });
        if (negativeTextRes != 0) {
            builder.setNegativeButton(negativeTextRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DialogActionListener target = getListener();
                    if (target != null) {
                        target.onNegativeClick();
                    }
                }
            });
        }
        return builder.create();
    }

    private DialogActionListener getListener() {
        // An explicit listener wins, and the activity is used only when none was set. When neither
        // applies, null comes back and the click just closes the dialog.
        if (listener == null && getActivity() instanceof DialogActionListener) {
            return (DialogActionListener) getActivity();
        }
        return listener;
    }
}
