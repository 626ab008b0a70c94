/*
 * Confirmation dialog that names a login method in its title and message, built on
 * ButtonDialogFragment. newInstance stores the LoginType by enum name in the arguments. onCreate
 * restores it from the arguments or the saved state, and onSaveInstanceState writes it back, so
 * the type survives recreation.
 */
package com.naver.linewebtoon.episode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.auth.LoginType;
import com.naver.linewebtoon.base.ButtonDialogFragment;

public class ShareLikeDialog extends ButtonDialogFragment {
    private LoginType authType;

    /**
     * @param authType 인증방법
     */
    public static ShareLikeDialog newInstance(LoginType authType) {
        ShareLikeDialog fragment = new ShareLikeDialog();

        Bundle data = new Bundle();
        data.putString("authType", authType.name());
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // valueOf needs the exact enum name, which newInstance and onSaveInstanceState both
            // write.
            authType = LoginType.valueOf(getArguments().getString("authType"));
        } else {
            authType = LoginType.valueOf(savedInstanceState.getString("authType"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("authType", authType.name());
    }

    @Override
    protected View createContentView() {
        View view = super.createContentView();
        // The login method's label fills the placeholder in both the title and the message
        // strings.
        String name = getString(authType.getLabelResId());
        ((TextView)view.findViewById(R.id.dialog_custom_title))
            .setText(getString(R.string.share_like_confirm_title, name));
        ((TextView)view.findViewById(R.id.dialog_custom_message))
            .setText(getString(R.string.share_like_confirm_message, name));
        // Back presses and outside taps cannot dismiss it.
        setCancelable(false);
        return view;
    }
}
