/*
 * Keeps the rating bar at half a star or more, so dragging to the far left still leaves the lowest
 * score of one selected.
 */
package com.naver.linewebtoon.episode.list;

import android.widget.RatingBar;

class StarScoreRatingListener implements RatingBar.OnRatingBarChangeListener {

    final StarScoreDialogFragment owner;

    StarScoreRatingListener(StarScoreDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (rating < 0.5f) {
            ratingBar.setRating(0.5f);
        }
    }
}
