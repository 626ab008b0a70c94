/*
 * Reports star-score results from the host: loaded score, submission, error, no connection.
 */
package com.naver.linewebtoon.episode.list;

public interface StarScoreCallback {

    public void onScoreLoaded(Integer score);

    public void onSubmitted(Float totalScore);


    public void onError(Throwable e);

    public void showNoInternetDialog();

}
