/*
 * Receives star-score results for one dialog. It shows a loaded score on both the bar and the
 * text, dismisses after a submit, logs errors, and shows a no-connection dialog.
 */
package com.naver.linewebtoon.episode.list;

import com.navee.linewebtoon.R;
import com.naver.linewebtoon.base.SimpleDialogFragment;
import com.naver.linewebtoon.common.debug.log.Logger;

class StarScoreSubmitCallback implements StarScoreCallback {

    final StarScoreDialogFragment owner;

    StarScoreSubmitCallback(StarScoreDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScoreLoaded(Integer score) {
        // Each star is two points, so score 7 shows three and a half stars.
        owner.ratingBar.setRating(score / 2f);
        owner.scoreText.setText(String.valueOf(score));
    }

    @Override
    public void onSubmitted(Float totalScore) {
        owner.dismiss();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable);
    }

    @Override
    public void showNoInternetDialog() {
        // The check skips the dialog when the fragment is detached, since it then has no activity
        // or usable child fragment manager.
        if (owner.isAdded()) {
            SimpleDialogFragment.newInstance(owner.getActivity(), R.string.no_internet_connection, R.string.no_internet_connection_msg).show(owner.getChildFragmentManager(), "dialog");
        }
    }
}
