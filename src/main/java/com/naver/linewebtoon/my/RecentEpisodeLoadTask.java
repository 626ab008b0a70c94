/*
 * Reads the recent episode list through DbTask and gives it to RecentEpisodeFragment.updateList
 * once the task's onPostExecute runs. The database helper comes from the hosting OrmBaseActivity
 * only while the fragment is attached. The result is cast to a list of RecentEpisode.
 */
package com.naver.linewebtoon.my;

import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.episode.DbTask;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.util.List;

class RecentEpisodeLoadTask extends DbTask {

    final RecentEpisodeFragment fragment;

    RecentEpisodeLoadTask(RecentEpisodeFragment recentEpisodeFragment) {
        fragment = recentEpisodeFragment;
    }

    @Override
    public OrmLiteOpenHelper getDatabaseHelper() {
        // The cast requires the host activity to be an OrmBaseActivity; when the fragment is
        // detached, null is returned.
        return fragment.isAdded() ? (OrmLiteOpenHelper) ((OrmBaseActivity) fragment.getActivity()).getHelper() : null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded((List<RecentEpisode>) result);
    }

    protected void onLoaded(List<RecentEpisode> result) {
        fragment.updateList(result);
    }
}
