/*
 * Non-cancelable alert with a confirm button and a close button. newInstance resolves the title
 * and message strings into arguments, onCreate reads them back from the arguments or from saved
 * state, and onCreateDialog builds the dialog. Confirm calls the listener set through setCallback,
 * and close finishes the hosting activity.
 */
package com.naver.linewebtoon.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.navee.linewebtoon.R;

public class ConfirmDialogFragment extends DialogFragment {
    private String title;
    private String message;
    private int buttonTextRes;
    ConfirmListener listener;

    public static ConfirmDialogFragment newInstance(Context context, int titleRes, int messageRes) {
        Bundle args = new Bundle();
        // A zero title resource leaves the title out, and onCreateDialog then removes the title
        // bar.
        if (titleRes != 0) {
            args.putString("title", context.getString(titleRes));
        }
        args.putString("message", context.getString(messageRes));
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, saved state is used instead of the arguments; both sources use the
        // keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            title = arguments.getString("title");
            message = arguments.getString("message");
        } else {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        // Zero means no custom label was set, so the button reads retry.
        builder.setPositiveButton(buttonTextRes == 0 ? R.string.retry : buttonTextRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Close ends the whole hosting activity, not just the dialog.
                getActivity().finish();
            }
        });
        // The back button cannot dismiss the dialog, so the user has to choose one of the two
        // buttons.
        setCancelable(false);
        Dialog dialog = builder.create();
        if (title == null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    public void setButtonTextRes(int messageRes) {
        this.buttonTextRes = messageRes;
    }

    /**
     * The activity or fragment must implement ConfirmListener, or the cast throws
     * ClassCastException.
     */
    public void setCallback(Activity activity) {
        this.listener = (ConfirmListener) activity;
    }

    public void setCallback(Fragment fragment) {
        this.listener = (ConfirmListener) fragment;
    }
}
