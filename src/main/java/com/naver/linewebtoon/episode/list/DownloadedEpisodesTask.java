/*
 * Background task that adds the downloaded episode numbers for the activity's title to the
 * read-episode lookup. runInBackground calls loadReadEpisodeNos, which first runs the superclass
 * query and then collects episodeNos from the download table. showReadEpisodes then hands that
 * list to the list adapter.
 */
package com.naver.linewebtoon.episode.list;

import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DownloadedEpisodesTask extends com.naver.linewebtoon.episode.ReadEpisodesTask {
    final EpisodeListActivity activity;
    /**
     * Starts as an empty list so the adapter does not receive null if the query has not filled it.
     */
    List<Integer> episodeNos = Collections.emptyList();

    DownloadedEpisodesTask(EpisodeListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Object runInBackground(Object[] params) throws SQLException {
        return loadReadEpisodeNos(params);
    }

    @Override
    protected Void loadReadEpisodeNos(Object... params) throws SQLException {
        super.loadReadEpisodeNos(params);
        OrmLiteOpenHelper helper = activity.getHelper();
        // Download rows are filtered by the activity's current title number.
        List<DownloadEpisode> list = helper.getDownloadEpisodeDao().queryBuilder().where().eq("titleNo",
                activity.getTitleNo()).query();

        List<Integer> nos = new ArrayList<>();
        for (DownloadEpisode episode : list) {
            nos.add(episode.getEpisodeNo());
        }
        // The finished list replaces the field in one assignment.
        episodeNos = nos;

        return null;
    }

    @Override
    protected void showReadEpisodes(Void param) {
        // After the superclass step, passes the downloaded episode numbers to the adapter and
        // redraws the list.
        super.showReadEpisodes(param);
        activity.getListAdapter().setDownloadedEpisodeNos(episodeNos);
        activity.getListAdapter().notifyDataSetChanged();
    }
}
