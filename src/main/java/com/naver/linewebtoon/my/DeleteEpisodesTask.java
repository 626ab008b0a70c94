/*
 * Background task that marks each given title's downloaded episodes as deleted in the local
 * database and removes that title's download directory. It then reloads the remaining titles
 * through the inherited query so the list shows what is left. params[0] must be a collection of
 * DownloadEpisode.
 */
package com.naver.linewebtoon.my;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.DownloadDirectories;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.util.Collection;
import java.util.List;

class DeleteEpisodesTask extends LoadEpisodesTask {

    final DownloadTitleListFragment ownerFragment;

    DeleteEpisodesTask(DownloadTitleListFragment fragment) {
        super(fragment);
        this.ownerFragment = fragment;
    }

    @Override
    protected List<DownloadEpisode> doInBackground(Object... params) {
        return super.doInBackground(params);
    }

    @Override
    protected List<DownloadEpisode> queryDownloadEpisodes(Object... params) {
        // Returning null makes showEpisodes leave the list unchanged.
        if (!ownerFragment.isAdded()) {
            return null;
        }

        @SuppressWarnings("unchecked")
        Collection<DownloadEpisode> episodes = (Collection<DownloadEpisode>) params[0];
        try {
            Dao<DownloadEpisode, String> dao =
                ((OrmLiteOpenHelper) ((OrmBaseActivity) ownerFragment.getActivity()).getHelper())
                    .getDownloadEpisodeDao();
            for (DownloadEpisode episode : episodes) {
                UpdateBuilder<DownloadEpisode, String> updateBuilder = dao.updateBuilder();
                // The update matches on titleNo, so one episode in the collection flags every
                // stored episode of its title, not just that row.
                updateBuilder.where().eq("titleNo", episode.getTitleNo());
                updateBuilder.updateColumnValue("deleted", true);
                updateBuilder.update();
                // An exception stops the loop, so titles after the failing one keep their rows and
                // directories.
                DownloadDirectories.deleteTitleDirectory(ownerFragment.getActivity(), episode.getTitleNo());
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        // The reload runs even after an error, so the list reflects whatever was flagged before
        // the failure.
        return super.queryDownloadEpisodes(params);
    }
}
