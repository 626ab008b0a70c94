/*
 * Background task that writes a new star score average onto a stored title. runInBackground passes
 * its arguments to updateStarScore, which expects params[0] to be an Integer title number and
 * params[1] a Float score.
 */
package com.naver.linewebtoon.episode.list;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;
import java.util.Date;

public class TitleScoreUpdateTask extends GenericAsyncTask<Object, Void> {
    final EpisodeListActivity activity;
    private int titleNo;
    private float starScore;

    public TitleScoreUpdateTask(EpisodeListActivity activity) {
        this.activity = activity;
    }

    protected Void updateStarScore(Object... params) throws SQLException {
        titleNo = (Integer) params[0];
        // Arguments of other types fail these casts with ClassCastException.
        starScore = (Float) params[1];
        OrmLiteOpenHelper helper = activity.getHelper();
        Dao<Title, Integer> titleDao = helper.getTitleDao();
        Title title = titleDao.queryForId(titleNo);
        title.setStarScoreAverage(starScore);
        // The modification time is set to the current time along with the score, and the row is
        // updated in place.
        title.setLastModified(new Date());
        titleDao.update(title);

        return null;
    }

    @Override
    protected Void runInBackground(Object... objects) throws SQLException {
        return updateStarScore(objects);
    }
}
