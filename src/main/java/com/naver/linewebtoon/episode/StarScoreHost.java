/*
 * Two operations offered by a star score host, each reporting its outcome through the
 * StarScoreCallback passed in.
 */
package com.naver.linewebtoon.episode;

import com.naver.linewebtoon.episode.list.StarScoreCallback;

/**
 * Host of the star score dialog: sends a score and loads my score, each answering through a
 * StarScoreCallback.
 */
public interface StarScoreHost {

    void sendStarScore(int score, StarScoreCallback callback);

    void requestMyStarScore(StarScoreCallback callback);
}
