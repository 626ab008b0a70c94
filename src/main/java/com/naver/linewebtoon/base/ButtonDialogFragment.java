/*
 * Generic two-button dialog fragment that routes clicks to its hosting activity, which must
 * implement DialogButtonListener. Subclasses may replace the layout through createContentView and
 * supply a value for the positive click through getCustomArg. The fragment tag lets the activity
 * tell dialogs apart. A separate cancel listener is notified when the dialog is cancelled.
 */
package com.naver.linewebtoon.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.navee.linewebtoon.R;

public class ButtonDialogFragment<T> extends DialogFragment {

    private DialogInterface.OnCancelListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with no title and a transparent window lets the inflated layout draw its
        // own frame.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = createContentView();

        // cancel
        Button cancel = (Button) contentView.findViewById(R.id.button_negative);
        // The negative button is optional in custom layouts, and its click reports only the tag,
        // with no argument.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DialogButtonListener) getActivity()).onButtonClicked(dialog, getTag());
                }
            });
        }

        // positive
        Button positive = (Button) contentView.findViewById(R.id.button_positive);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogButtonListener)getActivity()).onButtonClicked(dialog, getCustomArg(), getTag());
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * Default argument sent with the positive click; it is null unless a subclass overrides this.
     */
    protected T getCustomArg() {
        return null;
    }

    /**
     * g기본 다이얼로그 모양새를 가져온다.
     *
     * @return 뷰모양
     */
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom, null);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
