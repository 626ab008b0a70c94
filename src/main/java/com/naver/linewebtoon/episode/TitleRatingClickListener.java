/*
 * Routes a Rate tap by the current NeoId login state, which is checked again on every click rather
 * than cached.
 */
package com.naver.linewebtoon.episode;

import android.content.Intent;
import android.view.View;

import com.naver.linewebtoon.auth.LoginActivity;
import com.naver.linewebtoon.auth.NeoIdSessionHelper;

/**
 * The header's Rate button: opens the screen's star score dialog, or the login screen first for a
 * user who is not logged in, since a star score belongs to a user.
 */
class TitleRatingClickListener implements View.OnClickListener {

    final EpisodeListBaseActivity activity;

    TitleRatingClickListener(EpisodeListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NeoIdSessionHelper.isNeoIdLoggedIn()) {
            activity.showStarScoreDialog();
        } else {
            // Plain startActivity with no request code, so nothing here reopens the dialog after
            // login and the user must tap Rate again.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
