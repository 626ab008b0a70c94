/*
 * Turns the touch position on the rating bar into a score from one to ten and writes it into the
 * dialog's score text. Returning false lets the rating bar handle the touch as well.
 */
package com.naver.linewebtoon.episode.list;

import android.view.MotionEvent;
import android.view.View;

class StarScoreTouchListener implements View.OnTouchListener {

    final StarScoreDialogFragment owner;

    StarScoreTouchListener(StarScoreDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float perScore = owner.ratingBar.getWidth() / 10f;
        // The bar is split into ten slices. On a 500px bar each slice is 50px, so x=120 gives
        // 120/50=2, plus one, for a score of 3.
        int score = (int) (event.getX() / perScore) + 1;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.scoreText.setText(String.valueOf(score));
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves can leave the bar, so x may be negative or past the width, and the score
                // is clamped to 1..10. For example, x=-60 gives -1+1=0, which becomes 1.
                score = score > 10 ? 10 : score;
                score = score < 2 ? 1 : score;
                owner.scoreText.setText(String.valueOf(score));
                break;
        }
        return false;
    }
}
