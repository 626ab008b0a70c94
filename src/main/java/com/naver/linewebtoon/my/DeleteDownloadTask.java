/*
 * Deletes the chosen downloaded episodes of one title in the background, then reloads that title's
 * list through the inherited query. Each episode's row is flagged deleted and its files are
 * removed. A failure on one episode is logged and the loop moves on to the next. When the reloaded
 * list comes back empty, the hosting activity is closed.
 */
package com.naver.linewebtoon.my;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.common.util.DownloadDirectories;
import com.naver.linewebtoon.download.model.DownloadEpisode;

import java.sql.SQLException;
import java.util.List;

class DeleteDownloadTask extends LoadDownloadTask {

    final DownloadEpisodeListFragment ownerFragment;

    DeleteDownloadTask(DownloadEpisodeListFragment fragment) {
        super(fragment);
        ownerFragment = fragment;
    }

    @Override
    protected Object runInBackground(Object... params) throws SQLException {
        return deleteEpisodes(params);
    }

    protected List<DownloadEpisode> deleteEpisodes(Object... params) throws SQLException {
        // Arguments must arrive as titleNo and then the episode list, the order deleteItems passes
        // them; other types fail these casts.
        int titleNo = (Integer) params[0];
        @SuppressWarnings("unchecked")
        List<DownloadEpisode> episodes = (List<DownloadEpisode>) params[1];

        OrmLiteOpenHelper helper = ((OrmBaseActivity<OrmLiteOpenHelper>) ownerFragment.getActivity()).getHelper();
        Dao<DownloadEpisode, String> dao = helper.getDownloadEpisodeDao();
        // Without a DAO, nothing is deleted and the call falls straight through to queryEpisodes
        // with the same arguments.
        if (dao == null) {
            return queryEpisodes(params);
        }

        for (DownloadEpisode episode : episodes) {
            try {
                UpdateBuilder<DownloadEpisode, String> builder = dao.updateBuilder();
                builder.where().eq("titleNo", episode.getTitleNo()).and().eq("episodeNo", episode.getEpisodeNo());
                builder.updateColumnValue("deleted", true);
                builder.update();

                DownloadDirectories.deleteEpisode(ownerFragment.getActivity(), titleNo, episode.getEpisodeNo());
            } catch (final Exception e) {
                Logger.warn(e);
            }
        }

        return super.queryEpisodes(titleNo);
    }

    @Override
    protected void onDataLoaded(List<DownloadEpisode> episodes) {
        // super is still called afterwards, so the adapter is refreshed even while the activity is
        // finishing.
        if (ownerFragment.isAdded() && (episodes == null || episodes.isEmpty())) {
            ownerFragment.getActivity().finish();
        }

        super.onDataLoaded(episodes);
    }
}
