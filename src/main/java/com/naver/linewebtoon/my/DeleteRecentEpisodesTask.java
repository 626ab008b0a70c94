/*
 * Extends the recent-episode load so that one background run first deletes the chosen rows through
 * the activity's ORMLite helper, then performs the normal query and hands its result on as the
 * parent does. The owning fragment must still be attached. Its activity must be an OrmBaseActivity
 * whose helper is an OrmLiteOpenHelper.
 */
package com.naver.linewebtoon.my;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Deletes the given episodes, then runs the parent's load, so the fresh list reaches updateList
 * through onLoaded.
 */
class DeleteRecentEpisodesTask extends RecentEpisodeLoadTask {
    final RecentEpisodeFragment ownerFragment;

    DeleteRecentEpisodesTask(RecentEpisodeFragment fragment) {
        super(fragment);
        ownerFragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Sends the whole job through queryInBackground, so both the delete and the reload happen
        // in the background.
        return queryInBackground(params);
    }

    @Override
    protected List<RecentEpisode> queryInBackground(Object... params) {
        // Once detached, nothing is deleted and null is returned.
        if (!ownerFragment.isAdded()) {
            return null;
        }

        // params[0] must be the collection of episodes to delete.
        Collection<RecentEpisode> deleteItems = (Collection<RecentEpisode>) params[0];
        try {
            OrmLiteOpenHelper helper = (OrmLiteOpenHelper)((OrmBaseActivity)ownerFragment.getActivity()).getHelper();
            Dao dao = helper.getRecentEpisodeDao();
            // Returns the number of rows ORMLite removed. A failed delete is only logged and the
            // reload below still runs, so the list then shows whatever rows remain.
            int affectedCount = dao.delete(deleteItems);
            Logger.debug("affectedCount %d", affectedCount);
        } catch (SQLException e) {
            Logger.error(e);
        }

        return super.queryInBackground(params);
    }

    /**
     * Always 0 here, whatever the params.
     */
    @Override protected long getItemCount(Object... params) {
        return 0;
    }
}
