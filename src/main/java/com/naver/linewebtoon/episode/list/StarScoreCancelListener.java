/*
 * Closes the star-score dialog when cancel is tapped, then sends a click-stat event whose name
 * embeds the owner's title type.
 */
package com.naver.linewebtoon.episode.list;

import android.view.View;

import com.naver.linewebtoon.common.analytics.NClickStats;

class StarScoreCancelListener implements View.OnClickListener {

    final StarScoreDialogFragment owner;

    StarScoreCancelListener(StarScoreDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        NClickStats.getInstance().send("en" + owner.titleType + ".racancel");
    }

}
