/*
 * Looks up the title's recently read episode in the background. It then sets the start picker and
 * its label to that episode, and the end picker and its label to the last episode in the list.
 */
package com.naver.linewebtoon.download;

import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.sql.SQLException;

class RecentEpisodeLoader extends GenericAsyncTask<Integer, Integer> {
    final DownloaderActivity activity;

    RecentEpisodeLoader(DownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer runInBackground(Integer... params) throws SQLException {
        int titleNo = params[0];

        RecentEpisode recentEpisode = activity.getHelper().getRecentEpisodeDao()
                .queryForId(titleNo);
        // A title with no recent-episode record gives -1.
        return recentEpisode != null ? recentEpisode.getEpisodeNo() : Integer.valueOf(-1);
    }

    @Override
    protected void onResult(Integer episodeNo) {
        // Nothing is positioned when the episode list is missing or empty.
        if (activity.episodes == null || activity.episodes.isEmpty()) return;

        // 설정된 시작 회차를 보여준다.
        int startIndex = activity.indexOfEpisode(episodeNo);
        // The picker receives the index as it is, but the label lookup clamps a negative index to
        // 0 so get does not throw.
        activity.startEpisodePicker.setCurrentItem(startIndex, true);
        activity.setEpisodeLabel(activity.startEpisodeIndicator, activity.episodes.get(Math.max(0, startIndex)));

        // 설정된 종료 회차를 보여준다.
        int endIndex = activity.episodes.size() - 1;
        // The end picker always points at the last episode, for example index 9 when there are 10
        // episodes.
        activity.endEpisodePicker.setCurrentItem(endIndex, true);
        activity.setEpisodeLabel(activity.endEpisodeIndicator, activity.episodes.get(endIndex));
    }
}
