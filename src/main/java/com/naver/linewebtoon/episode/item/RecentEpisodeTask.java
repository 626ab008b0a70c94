/*
 * Records a viewed episode off the main thread and then announces it. doInBackground stores the
 * RecentEpisode with createOrUpdate and marks the matching Episode row as read, creating that row
 * if it is missing. onPostExecute then sends an "episodeView" broadcast with the title number and
 * episode sequence. Only the first argument is used. The owner fragment must be attached both when
 * saving and when broadcasting.
 */
package com.naver.linewebtoon.episode.item;

import android.content.Intent;
import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.naver.linewebtoon.base.OrmBaseActivity;
import com.naver.linewebtoon.common.db.OrmLiteOpenHelper;
import com.naver.linewebtoon.common.debug.log.Logger;
import com.naver.linewebtoon.episode.item.model.RecentEpisode;
import com.naver.linewebtoon.episode.list.model.Episode;

class RecentEpisodeTask extends AsyncTask<RecentEpisode, Void, RecentEpisode> {
    final EpisodeViewerBaseFragment owner;

    RecentEpisodeTask(EpisodeViewerBaseFragment owner) {
        this.owner = owner;
    }

    @Override protected RecentEpisode doInBackground(RecentEpisode... params) {
        return saveRecentEpisode(params);
    }

    @Override protected void onPostExecute(RecentEpisode episode) {
        broadcastEpisodeView(episode);
    }

    protected RecentEpisode saveRecentEpisode(RecentEpisode... recentEpisodes) {
        // A detached fragment has no activity to reach the database helper through. Returning null
        // here also makes broadcastEpisodeView skip the broadcast.
        if (!owner.isAdded()) {
            return null;
        }
        RecentEpisode recentEpisode = recentEpisodes[0];
        try {
            OrmLiteOpenHelper helper =
                    (OrmLiteOpenHelper) ((OrmBaseActivity) owner.getActivity()).getHelper();
            Dao.CreateOrUpdateStatus status = helper.getRecentEpisodeDao().createOrUpdate(recentEpisode);
            Logger.debug("update recent episode. isCreated : %b, isUpdated : %b",
                    status.isCreated(), status.isUpdated());

            Dao<Episode, String> episodeDao = helper.getEpisodeDao();
            // The Episode row is looked up by the key that generateKey builds from the title
            // number, episode number and title type.
            String id = Episode.generateKey(recentEpisode.getTitleNo(),
                    recentEpisode.getEpisodeNo(), recentEpisode.getTitleType());
            Episode episode = episodeDao.queryForId(id);
            if (episode == null) {
                episode = new Episode();
                episode.setTitleNo(recentEpisode.getTitleNo());
                episode.setEpisodeNo(recentEpisode.getEpisodeNo());
                episode.setEpisodeTitle(recentEpisode.getEpisodeTitle());
                episode.setRead(true);
                // A newly created row takes its title type from the fragment, not from the recent
                // episode.
                episode.setTitleType(owner.getTitleType().name());
            }
            episode.setRead(true);
            episodeDao.createOrUpdate(episode);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return recentEpisode;
    }

    protected void broadcastEpisodeView(RecentEpisode recentEpisode) {
        if (recentEpisode == null || !owner.isAdded()) {
            return;
        }
        Intent intent = new Intent("episodeView");
        intent.putExtra("titleNo", recentEpisode.getTitleNo());
        intent.putExtra("episodeSeq", recentEpisode.getEpisodeSeq());
        owner.getActivity().sendBroadcast(intent);
    }
}
