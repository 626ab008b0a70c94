/*
 * Copies the synopsis of a fetched Title into the locally stored row with the same title number
 * and saves that row in the background.
 */
package com.naver.linewebtoon.base;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.title.model.Title;

import java.sql.SQLException;

class TitleSaveTask extends GenericAsyncTask<Title, Title> {
    final TitleBaseActivity activity;
    TitleSaveTask(TitleBaseActivity titleBaseActivity) {
        this.activity = titleBaseActivity;
    }

    @Override
    protected Title runInBackground(Title... title) throws SQLException {
        Title titleData = title[0];
        Dao<Title, Integer> dao = activity
                .getHelper().getTitleDao();

        // Only the first argument is used; if no local row exists, nothing is written and the
        // result is null.
        Title local = dao.queryForId(titleData.getTitleNo());

        Title result = null;

        // 로컬에 저장된 작품만 시놉시스를 갱신한다
        if (local != null) {
            local.setSynopsis(titleData.getSynopsis());
            // The created and updated flags are only logged, not returned.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(local);
            Logger.debug("title created : %b, updated : %b",
                    status.isCreated(), status.isUpdated());
            result = local;

        }
        return result;
    }
}
