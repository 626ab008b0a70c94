/*
 * Runs a database read on a background thread and returns the most recently read episodes, newest
 * first. doInBackground forwards its parameters to queryInBackground. That method takes an
 * optional Long as the row limit, asks the subclass for the ORMLite helper and orders the
 * recent-episode rows by readDate descending. A null helper or any exception yields an empty list
 * instead of an error.
 */
package com.naver.linewebtoon.episode;

import android.os.AsyncTask;

import com.j256.ormlite.stmt.QueryBuilder;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public abstract class DbTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return queryInBackground(params);
    }

    protected List<RecentEpisode> queryInBackground(Object... params) {
        long limit = getItemCount(params);
        try {
            OrmLiteOpenHelper helper = getDatabaseHelper();
            if (helper != null) {
                return queryRecentEpisodes(helper, limit);
            }
        } catch (Exception ignore) {
            Logger.error(ignore);
        }
        return Collections.emptyList();
    }

    protected long getItemCount(Object... params) {
        // params[0] must be a Long; with no arguments the limit is 0.
        return params.length == 0 ? 0 : (Long)params[0];
    }

    private List<RecentEpisode> queryRecentEpisodes(OrmLiteOpenHelper helper, long limit)
        throws SQLException {
        QueryBuilder<RecentEpisode, Integer> queryBuilder = helper.getRecentEpisodeDao()
            .queryBuilder().orderBy("readDate", false);
        // Zero or a negative limit leaves the query unbounded, while 5 returns at most the five
        // latest rows.
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        return queryBuilder.query();
    }

    public abstract OrmLiteOpenHelper getDatabaseHelper();
}
