/*
 * Writes realtime mana and star score averages into existing title rows, as a background task
 * started by LineWebtoonService. Each TitleRealtime becomes one update keyed by titleNo, and all
 * of them run through callBatchTasks.
 */
package com.naver.linewebtoon;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.title.model.TitleRealtime;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class TitleRealtimeSaveTask extends GenericAsyncTask<List<TitleRealtime>, Long> {
    final LineWebtoonService service;

    TitleRealtimeSaveTask(LineWebtoonService lineWebtoonService) {
        this.service = lineWebtoonService;
    }

    @Override
    protected Long runInBackground(List<TitleRealtime>... params) throws Exception {
        final Dao titleDao = this.service.getHelper().getTitleDao();
        final List<TitleRealtime> list = params[0];
        long start = System.currentTimeMillis();
        // callBatchTasks groups the updates into one batch; a titleNo with no stored title matches
        // no row.
        titleDao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws SQLException {
                for (TitleRealtime realtime : list) {
                    UpdateBuilder titleUpdate = titleDao.updateBuilder();
                    titleUpdate.updateColumnValue("mana", realtime.getMana());
                    titleUpdate.updateColumnValue("starScoreAverage", realtime.getStarScoreAverage());
                    titleUpdate.where().eq("titleNo", realtime.getTitleNo());
                    titleUpdate.update();
                }
                return null;
            }
        });
        // Returns the time the work started, taken before any update ran.
        return Long.valueOf(start);
    }
}
