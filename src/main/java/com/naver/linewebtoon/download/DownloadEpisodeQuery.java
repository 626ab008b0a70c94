/*
 * Runs a background query for one title's download rows in the current content language that are
 * not marked deleted, and passes the list to onDataLoaded. Subclasses supply the database helper,
 * and they may add conditions to the query through configureQuery before it runs.
 */
package com.naver.linewebtoon.download;

import com.j256.ormlite.stmt.QueryBuilder;
import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.common.config.AppPreferences;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.sql.SQLException;
import java.util.List;

public abstract class DownloadEpisodeQuery extends GenericAsyncTask {

    @Override
    protected Object runInBackground(Object[] objects) throws SQLException {
        return queryEpisodes(objects);
    }

    protected abstract OrmLiteOpenHelper getDatabaseHelper();

    protected List<DownloadEpisode> queryEpisodes(Object... objects) throws SQLException {
        // objects[0] must be an Integer title number: a missing argument throws
        // ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
        int titleNo = (Integer) objects[0];
        QueryBuilder<DownloadEpisode, String> queryBuilder = getDatabaseHelper().getDownloadEpisodeDao().queryBuilder();
        // All three conditions are joined with AND, and the language is matched by its enum name.
        queryBuilder.where()
                .eq("contentLanguage", AppPreferences.getInstance().getContentLanguage().name()).and()
                .eq("deleted", false).and()
                .eq("titleNo", titleNo);
        // The hook runs after the base where clause is built, so subclasses can extend it; the
        // default adds nothing.
        configureQuery(queryBuilder);

        return queryBuilder.query();
    }

    protected void configureQuery(QueryBuilder<DownloadEpisode, String> queryBuilder) {
    }

    @Override
    protected void onResult(Object result) {
        // The cast holds because runInBackground returns the list built by queryEpisodes.
        onDataLoaded((List<DownloadEpisode>) result);
    }

    /** The episodes found, on the main thread. */
    protected void onDataLoaded(List<DownloadEpisode> episodes) {
    }
}
