/*
 * Opens the login screen from the login button on the favorites login layer; once a session
 * exists, favorites load on resume.
 */
package com.naver.linewebtoon.my;

import android.content.Intent;
import android.view.View;

import com.naver.linewebtoon.auth.LoginActivity;

class LoginButtonListener implements View.OnClickListener {
    final FavoriteListFragment host;

    LoginButtonListener(FavoriteListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivity(new Intent(host.getActivity(), LoginActivity.class));
    }
}
