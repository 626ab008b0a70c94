/*
 * Handles the submit tap by disabling the button, logging a click-stat event, and asking the host
 * activity to send the current score. Results go to the dialog's shared callback, which dismisses
 * the dialog on success.
 */
package com.naver.linewebtoon.episode.list;

import android.view.View;
import android.widget.Button;

import com.naver.linewebtoon.common.analytics.NClickStats;
import com.naver.linewebtoon.episode.StarScoreHost;

class StarScoreSendListener implements View.OnClickListener {

    final StarScoreDialogFragment owner;
    final Button button;

    StarScoreSendListener(StarScoreDialogFragment owner, Button submitButton) {
        this.owner = owner;
        this.button = submitButton;
    }

    @Override
    public void onClick(View v) {
        button.setEnabled(false);
        NClickStats.getInstance().send("en" + owner.titleType + ".rasend");
        ((StarScoreHost) owner.getActivity()).sendStarScore(owner.getScore(), owner.callback);
    }

}
