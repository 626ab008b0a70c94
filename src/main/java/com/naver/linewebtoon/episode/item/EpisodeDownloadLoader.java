/*
 * Queries the downloaded episodes for an EpisodeViewerFragment in the background and passes the
 * list to that fragment's onEpisodesLoaded.
 */
package com.naver.linewebtoon.episode.item;

import com.j256.ormlite.stmt.QueryBuilder;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.DownloadEpisodeQuery;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.util.List;

class EpisodeDownloadLoader extends DownloadEpisodeQuery {
    final EpisodeViewerFragment owner;

    EpisodeDownloadLoader(EpisodeViewerFragment episodeViewerFragment) {
        this.owner = episodeViewerFragment;
    }

    @Override
    protected OrmLiteOpenHelper getDatabaseHelper() {
        // The host activity must be an OrmBaseActivity whose helper is an OrmLiteOpenHelper, or
        // these casts throw.
        return (OrmLiteOpenHelper) ((OrmBaseActivity) this.owner.getActivity()).getHelper();
    }

    @Override
    protected void configureQuery(QueryBuilder<DownloadEpisode, String> queryBuilder) {
        // Descending, so the most recently downloaded episode comes first in the list.
        queryBuilder.orderBy("downloadDate", false);
    }

    @Override
    protected void onDataLoaded(List<DownloadEpisode> downloadEpisodes) {
        this.owner.onEpisodesLoaded(downloadEpisodes);
    }
}
