package com.naver.linewebtoon.episode.item;

import com.naver.linewebtoon.base.GenericAsyncTask;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;

/**
 * Loads a title from the local database. The host activity must be an OrmBaseActivity.
 */
class TitleLoadTask extends GenericAsyncTask<Integer, Title> {
    final EpisodeViewerBaseFragment owner;

    TitleLoadTask(EpisodeViewerBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Title runInBackground(Integer... params) throws SQLException {
        int titleNo = params[0];
        OrmLiteOpenHelper databaseHelper =
                (OrmLiteOpenHelper) ((OrmBaseActivity) owner.getActivity()).getHelper();
        return databaseHelper.getTitleDao().queryForId(titleNo);
    }

    @Override
    protected void onResult(Title title) {
        // On a local miss, the title is fetched with loadTitleInfo. On a hit, it is stored as
        // the fragment's title before onTitleLoaded runs.
        if (title == null) {
            owner.loadTitleInfo();
        } else {
            owner.title = title;
            owner.onTitleLoaded(title);
        }
    }
}
