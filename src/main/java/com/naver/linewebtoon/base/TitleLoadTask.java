/*
 * Loads one Title by its number off the main thread and passes it, or null, to
 * TitleBaseActivity.onTitleLoaded.
 */
package com.naver.linewebtoon.base;

import android.os.AsyncTask;

import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.title.model.Title;

class TitleLoadTask extends AsyncTask<Integer, Void, Title> {
    final TitleBaseActivity activity;

    TitleLoadTask(TitleBaseActivity titleBaseActivity) {
        this.activity = titleBaseActivity;
    }

    @Override
    protected Title doInBackground(Integer... params) {
        return loadTitleFromDb(params);
    }

    @Override
    protected void onPostExecute(Title result) {
        onTitleLoaded(result);
    }

    protected Title loadTitleFromDb(Integer... titleNo) {
        // Only the first parameter is read, so execute must be given at least one title number.
        int titleNoValue = titleNo[0];
        Title title = null;
        // Any failure, including the log call when queryForId found no row and returned null, ends
        // with null being returned.
        try {
            title = activity.getHelper()
                    .getTitleDao().queryForId(titleNoValue);
            Logger.debug("Load Title data From Local Database. %s",
                    title.getTitleName());
        } catch (Exception e) {
            Logger.error(e);
            title = null;
        }

        return title;
    }

    protected void onTitleLoaded(Title title) {
        activity.onTitleLoaded(title);
    }
}
