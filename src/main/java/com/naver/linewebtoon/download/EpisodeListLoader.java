/*
 * Loads all of a title's download rows that are not marked deleted, in the background, and
 * installs them in the activity's downloadedEpisodes keyed by episode number before refreshing the
 * activity's UI.
 */
package com.naver.linewebtoon.download;

import android.util.SparseArray;

import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.sql.SQLException;
import java.util.List;

/**
 * 작품 내의 에피소드 조회
 */
class EpisodeListLoader extends GenericAsyncTask<Integer, List<DownloadEpisode>> {

    final DownloaderActivity activity;

    EpisodeListLoader(DownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<DownloadEpisode> runInBackground(Integer... params) throws SQLException {
        // Deleted rows are left out, so a deleted episode can be downloaded again.
        int titleNo = params[0];
        // Unlike DownloadEpisodeQuery, this query has no content-language condition, so it returns
        // matching rows from every language.
        return this.activity.getHelper().getDownloadEpisodeDao()
                .queryBuilder().where().eq("titleNo", titleNo).and().eq("deleted", false).query();
    }

    @Override
    protected void onResult(List<DownloadEpisode> entities) {
        // The map is replaced even when the result is null, which leaves an empty map and skips
        // the UI refresh.
        this.activity.downloadedEpisodes = new SparseArray<DownloadEpisode>();
        if (entities != null) {
            for (DownloadEpisode entity : entities) {
                this.activity.downloadedEpisodes.put(entity.getEpisodeNo(),
                        entity);
            }
            this.activity.updateUi();

        }
    }
}
